/*
 * Shows a list of rows from MapContentViewModel, with a button that closes the panel.
 * onInitializeViews installs a MapContentListAdapter, and onBindStates casts the adapter back to
 * that type to pass it each new state's rows. Views must therefore be initialized before states
 * are bound.
 */
package trucker.feature.map.content.system

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.EqualsDiffCallback

class MapContentFragment : BaseFragment(R.layout.map_content_layout) {

    private val container by bindView<RecyclerView>(R.id.restriction_container)
    private val close by bindView<Button>(R.id.restriction_panel_cancel)

    private val viewModel: MapContentViewModel by viewModel()

    /**
     * The cast relies on the adapter set in onInitializeViews; a missing adapter or one of another
     * type makes this throw.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        (container.adapter as MapContentListAdapter).submitList(state.rows)
    }

    override fun onInitializeViews() {
        // The diff callback is typed as Any because the rows are passed in without a narrower
        // type.
        container.configureAsList(MapContentListAdapter(EqualsDiffCallback<Any>()), ItemDivider.INNER)
        // Popping the parent's back stack removes this panel instead of opening another screen.
        close.setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
