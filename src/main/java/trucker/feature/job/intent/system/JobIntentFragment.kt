/*
 * Shows a dialog that asks a question with two image choices and then shows a thanks panel. Taps
 * on the images and the button go to JobIntentViewModel. Each state it emits sets the header, the
 * thanks text and the button. It also decides which of the two view groups is shown.
 */
package trucker.feature.job.intent.system

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.job.intent.model.Answer
import trucker.feature.job.intent.model.ViewType
import trucker.feature.job.intent.presentation.JobIntentViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class JobIntentFragment : BaseDialogFragment(R.layout.job_intent_fragment) {
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel: JobIntentViewModel by viewModel()

    private val questionGroup: ViewGroup by bindView(R.id.job_intent_question)
    private val thanksGroup: ViewGroup by bindView(R.id.job_intent_thanks)
    private val thanksDescription: TextView by bindView(R.id.job_intent_thanks_description)
    private val questionHeader: TextView by bindView(R.id.job_intent_header)
    private val questionLeftImage: ImageView by bindView(R.id.job_intent_left)
    private val questionRightImage: ImageView by bindView(R.id.job_intent_right)
    private val button: Button by bindView(R.id.job_intent_thanks_button)

    override fun onInitializeViews() {
        // Back presses and taps outside do not dismiss the dialog.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        // Each image sends a fixed Answer value, so every tap, repeats included, calls
        // onAnswerAction.
        questionLeftImage.setOnClickListener { viewModel.onAnswerAction(Answer.LEFT_OPTION) }
        questionRightImage.setOnClickListener { viewModel.onAnswerAction(Answer.RIGHT_OPTION) }
        button.setOnClickListener {
            viewModel.onContinue()
            // Runs after onContinue. HIDDEN matches neither QUESTION nor CONGRATULATION, so both groups
            // are hidden.
            viewModel.states.update { it.copy(viewType = ViewType.HIDDEN) }
        }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            questionHeader.text = state.questionHeader
            thanksDescription.text = state.thanksDescription
            button.setText(state.buttonText)
            // The button's visibility comes from its own flag, not from viewType.
            button.isVisible = state.buttonVisibility
            // Both groups read the same viewType, so at most one is visible. QUESTION shows the
            // question group, and CONGRATULATION shows the thanks group.
            questionGroup.isVisible = state.viewType == ViewType.QUESTION
            thanksGroup.isVisible = state.viewType == ViewType.CONGRATULATION
        }
    }
}
