/*
 * Shows a dialog that cannot be dismissed, whose two buttons, bound by id from its layout, pass
 * clicks to the Koin-provided ResumeConfirmationViewModel to confirm or cancel resuming guidance.
 * Click handling is set up in onBindViews, which runs both button listeners at the same time.
 */
package trucker.feature.guidance.resume.system

import android.widget.Button
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.resume.presentation.ResumeConfirmationViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.clicks

class ResumeConfirmationFragment :
    BaseDialogFragment(R.layout.guidance_resume_confirmation_fragment) {
    private val viewModel: ResumeConfirmationViewModel by viewModel()
    private val resumeGuidance by bindView<Button>(R.id.resume_guidance)
    private val cancel by bindView<Button>(R.id.cancel)

    /**
     * Turns off dismissal by back press and by touching outside, so the user has to answer with
     * one of the two buttons.
     */
    override fun onInitializeViews() = setCancelable(false)

    override suspend fun onBindViews() = coroutineScope {
        // Each button gets its own child coroutine, so a suspending clicks call on one button does
        // not hold up binding the other; coroutineScope returns only after both children finish.
        launch {
            resumeGuidance.clicks {
                viewModel.onConfirmClicked()
            }
        }

        launch {
            cancel.clicks {
                viewModel.onCancelClicked()
            }
        }
        // Makes the block's result Unit instead of the Job returned by the last launch.
        Unit
    }
}
