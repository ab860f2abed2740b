/*
 * Shows POI reviews in a RecyclerView whose adapter is created once when views are initialized.
 * Each state from the view model hides the progress bar and submits its items to that adapter.
 */
package trucker.feature.poi.reviews.system

import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.NOPMDCAdapter

class PoiReviewsListFragment : BaseFragment(R.layout.poi_reviews_list_fragment) {

    private val viewModel: PoiReviewsListViewModel by viewModel()
    private val reviewsListView: RecyclerView by bindView(R.id.poi_reviews_list)
    private val progress: ProgressBar by bindView(R.id.progress_reviews_list)

    /**
     * The adapter cast assumes onInitializeViews has already run. The progress bar stays hidden
     * after the first state.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        progress.isVisible = false
        (reviewsListView.adapter as PoiReviewsListAdapter).submitList(state.items)
    }

    override fun onInitializeViews() {
        reviewsListView.apply {
            adapter = PoiReviewsListAdapter(NOPMDCAdapter()).apply { setHasStableIds(true) }
            // With no item animator, list updates show at once.
            itemAnimator = null
        }
    }
}
