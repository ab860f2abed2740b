/*
 * Shows a dialog that cannot be dismissed, with a thanks text taken from view model state. Its
 * single button forwards to onContinue.
 */
package trucker.feature.job.intent.system

import android.widget.Button
import android.widget.TextView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.job.intent.presentation.JobIntentThanksViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class JobIntentThanksFragment : BaseDialogFragment(R.layout.job_intent_thanks_fragment) {
    private val viewModel: JobIntentThanksViewModel by viewModel()

    private val thanksDescription: TextView by bindView(R.id.job_intent_thanks_description)
    private val button: Button by bindView(R.id.job_intent_thanks_button)

    override fun onInitializeViews() {
        // Back presses and taps outside do not close the dialog, so it is left through the button.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        button.setOnClickListener { viewModel.onContinue() }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            if (!state.thanksDescription.contentEquals(thanksDescription.text)) {
                thanksDescription.text = state.thanksDescription
            }
        }
    }
}
