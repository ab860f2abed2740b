/*
 * Asks in a dialog whether to save a review. The dialog cannot be dismissed, so the user must pick
 * save or discard. Save loads the snapshot review and sends it; discard navigates back twice.
 */
package trucker.feature.poi.reviews.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.poi.reviews.presentation.PoiReviewSaveViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class PoiReviewsSaveFragment : BaseDialogFragment(R.layout.poi_review_save_fragment) {

    private val viewModel: PoiReviewSaveViewModel by viewModel()

    private val save: Button by bindView(R.id.save)
    private val discard: Button by bindView(R.id.discard)

    override fun onInitializeViews() {
        isCancelable = false
    }

    override suspend fun onBindViews() {
        save.setOnClickListener {
            viewModel.viewModelScope.launch {
                // If the snapshot is null, nothing is sent and the dialog stays open.
                viewModel.loadSnapshotReview()?.let { viewModel.sendPoiReview(it) }
            }
        }
        discard.setOnClickListener {
            viewModel.goBackTwice()
        }
    }
}
