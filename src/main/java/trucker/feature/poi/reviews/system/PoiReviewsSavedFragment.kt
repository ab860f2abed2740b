/*
 * Confirms a saved review in a dialog the user may cancel. Its OK button navigates back once.
 */
package trucker.feature.poi.reviews.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.poi.reviews.presentation.PoiReviewSavedViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class PoiReviewsSavedFragment : BaseDialogFragment(R.layout.poi_review_saved_fragment) {

    val viewModel by viewModel<PoiReviewSavedViewModel>()

    private val ok: Button by bindView(R.id.ok)

    override fun onInitializeViews() {
        // Unlike the save dialog, back or an outside touch dismisses it.
        isCancelable = true
    }

    override suspend fun onBindViews() {
        ok.setOnClickListener {
            viewModel.goBack()
        }
    }
}
