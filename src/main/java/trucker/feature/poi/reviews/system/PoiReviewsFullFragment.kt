/*
 * Hosts the full reviews screen. Both the toolbar back button and the system back action store
 * SHORT_LIST as the reviews list mode before navigating back.
 */
package trucker.feature.poi.reviews.system

import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.poi.reviews.model.PoiReviewsMode
import trucker.feature.poi.reviews.presentation.PoiReviewsFullViewModel
import trucker.library.mvvm.system.BaseFragment

class PoiReviewsFullFragment : BaseFragment(R.layout.poi_reviews_full_fragment) {

    private val viewModel: PoiReviewsFullViewModel by viewModel()
    private val toolbar: Toolbar by bindView(R.id.poi_reviews_full_toolbar)

    override fun onInitializeViews() {
        toolbar.configureBack {
            // The mode is stored before goBack, so it is already set when this screen is left.
            viewModel.storeReviewListMode(PoiReviewsMode.SHORT_LIST)
            viewModel.goBack()
        }
    }

    override suspend fun onBindViews() {
        // Repeats the toolbar's two steps, so a change to one back path should be made to both.
        configureBackAction {
            viewModel.storeReviewListMode(PoiReviewsMode.SHORT_LIST)
            viewModel.goBack()
        }
    }
}
