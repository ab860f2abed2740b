package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.checkedChanges
import trucker.common.maps.model.TrafficFlow
import trucker.feature.map.settings.presentation.TrafficFlowViewModel
import trucker.library.mvvm.system.BaseFragment

internal class TrafficFlowFragment : BaseFragment(R.layout.traffic_flow_fragment) {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val trafficFlowGroup: RadioGroup by bindView(R.id.traffic_flow_group)

    private val viewModel: TrafficFlowViewModel by viewModel()

    override fun onInitializeViews() {
        toolbar.configureBack()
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

    override suspend fun onBindViews() {
        // The first two emitted ids are skipped. Collection runs in the view lifecycle scope, so
        // it ends with the view and this function returns without waiting.
        trafficFlowGroup.checkedChanges()
            .drop(2)
            .onEach { viewModel.changeTrafficFlow(it.trafficFlow) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * This is the inverse of the mapping in onBindStates. An id missing here throws
     * IllegalStateException inside the collector.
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
