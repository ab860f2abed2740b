package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.model.TrafficFlow
import trucker.feature.map.settings.presentation.TrafficFlowViewModel
import trucker.library.mvvm.system.BaseFragment

internal class TrafficFlowFragment : BaseFragment(R.layout.traffic_flow_fragment) {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val trafficFlowGroup: RadioGroup by bindView(R.id.traffic_flow_group)

    private val viewModel: TrafficFlowViewModel by viewModel()

    override fun onInitializeViews() {
        toolbar.configureBack()
        // Only a tap stores a choice: a state shown late (check fires the group's listener) must not store itself back over a newer tap.
        trafficFlowGroup.children.forEach { choice -> choice.setOnClickListener { viewModel.changeTrafficFlow(choice.id.trafficFlow) } }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            // The when is an expression over the enum, so it must cover every TrafficFlow; a new
            // value will not compile until it gets a button id here and in trafficFlow below.
            when (it.trafficFlow) {
                TrafficFlow.OFF -> R.id.off
                TrafficFlow.WITHOUT_FREE_FLOW -> R.id.without_free_flow
                TrafficFlow.WITH_FREE_FLOW -> R.id.with_free_flow
            }.also(trafficFlowGroup::check)
        }
    }

    /**
     * This is the inverse of the mapping in onBindStates. An id missing here throws
     * IllegalStateException on its tap.
     */
    private val Int.trafficFlow
        get() = when (this) {
            R.id.off -> TrafficFlow.OFF
            R.id.without_free_flow -> TrafficFlow.WITHOUT_FREE_FLOW
            R.id.with_free_flow -> TrafficFlow.WITH_FREE_FLOW
            else -> unknownTrafficFlow()
        }

    private fun Int.unknownTrafficFlow(): Nothing = throw IllegalStateException("Unknown traffic flow $this")
}
