/*
 * Shows the filter rows in a RecyclerView whose adapter is created with the Koin-provided view
 * model, and feeds each new state's rows to that adapter via submitList.
 */
package trucker.feature.discover.filter.system

import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.discover.filter.presentation.PoiFilterViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.feature.poi.reviews.system.configureAsPhotoList

class DiscoverFilterFragment : BaseFragment(R.layout.discover_filter_fragment) {

    val viewModel: PoiFilterViewModel by viewModel()

    /**
     * The cast expects the adapter set in onInitializeViews, so views must be initialized before
     * states are bound.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        (filtersList.adapter as DiscoverFilterListAdapter).submitList(state.rows)
    }

    private val filtersList by bindView<RecyclerView>(R.id.filters_list)

    override fun onInitializeViews() {
        filtersList.configureAsPhotoList(DiscoverFilterListAdapter(viewModel), 16f)
        // With no item animator, rows are not animated when their selected flag changes.
        filtersList.itemAnimator = null
    }
}
