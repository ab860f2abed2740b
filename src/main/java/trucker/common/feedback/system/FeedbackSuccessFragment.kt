/*
 * Shows a feedback success dialog; the confirm button just dismisses it, and only cancelling
 * reports to the view model.
 */
package trucker.common.feedback.system

import android.content.DialogInterface
import android.widget.Button
import com.truckersreport.hammer.R
import trucker.common.feedback.presentation.FeedbackSuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class FeedbackSuccessFragment : BaseDialogFragment(R.layout.feedback_success_fragment) {

    private val viewModel: FeedbackSuccessViewModel by viewModel()

    private val confirm: Button by bindView(R.id.confirm)

    override suspend fun onBindViews() {
        confirm.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Android calls onCancel for a back press or an outside tap but not for dismiss(), so tapping
     * confirm never reaches closeFeedbackSuccess.
     */
    override fun onCancel(di: DialogInterface) {
        viewModel.closeFeedbackSuccess()
    }
}
