package trucker.feature.poi.reviews.system

import android.widget.Button
import com.truckersreport.hammer.R
import trucker.feature.poi.reviews.presentation.PoiReviewsSavedViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class PoiReviewsSavedFragment : BaseDialogFragment(R.layout.poi_review_saved_fragment) {

    private val viewModel by viewModel<PoiReviewsSavedViewModel>()

    private val ok: Button by bindView(R.id.ok)

    override fun onInitializeViews() {
        // Unlike the save dialog, this one closes on back or an outside tap; OK also goes back.
        isCancelable = true
    }

    override suspend fun onBindViews() {
        ok.setOnClickListener {
            viewModel.goBack()
        }
    }
}
