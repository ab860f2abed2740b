package trucker.feature.map.content.system

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.helpers.NOPMDCAdapter
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

class MapContentFragment : BaseFragment(R.layout.map_content_layout) {

    private val container by bindView<RecyclerView>(R.id.restriction_container)
    private val close by bindView<Button>(R.id.restriction_panel_cancel)

    private val viewModel: MapContentViewModel by viewModel()

    /**
     * The cast expects the MapContentListAdapter set in onInitializeViews; with another adapter or
     * none, this throws.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        (container.adapter as MapContentListAdapter).submitList(state.items)
    }

    override fun onInitializeViews() {
        container.configureAsList(MapContentListAdapter(NOPMDCAdapter()), ItemDivider.INNER)
        // Close pops the parent's back stack, so the panel goes away and the previous screen
        // returns.
        close.setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
