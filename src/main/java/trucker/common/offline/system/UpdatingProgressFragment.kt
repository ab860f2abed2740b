/*
 * Shows a dialog that cannot be dismissed by the user and draws the update progress that
 * UpdatingProgressViewModel pushes to it. Progress states set both the percent label and the
 * horizontal bar, and a Finish state closes the dialog. The cancel button only tells the view
 * model; the dialog itself stays open until a Finish state arrives.
 */
package trucker.common.offline.system

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.offline.presentation.UpdatingProgressViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class UpdatingProgressFragment : BaseDialogFragment(R.layout.downloading_progress_fragment) {
    private val viewModel: UpdatingProgressViewModel by viewModel()
    private val cancel: Button by bindView(R.id.downloading_progress_cancel)
    private val progressText: TextView by bindView(R.id.progress_percent)
    private val progress: ProgressBar by bindView(R.id.progress_horizontal)

    override fun onInitializeViews() {
        // Back presses and outside taps do not close the dialog, so it ends only through the view
        // model's states.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        cancel.setOnClickListener {
            viewModel.onCancelClick()
        }
    }

    /**
     * Hands renderState to the view model as the callback that receives each state it emits.
     */
    override suspend fun onBindStates() = viewModel.bindStates(this::renderState)

    private fun renderState(state: UpdatingProgressViewModel.State) {
        when (state) {
            is UpdatingProgressViewModel.State.Progress -> {
                // A null progress counts as 0, so the label reads "0%" and the bar is empty.
                val value = state.progress ?: 0
                // Label and bar get the same number: a progress of 42 shows "42%" and sets the bar
                // to 42.
                progressText.text = "$value%"
                progress.progress = value
            }
            // The update is done: the dialog closes.
            is UpdatingProgressViewModel.State.Finish -> dismissAllowingStateLoss()
            is UpdatingProgressViewModel.State.Unknown -> {}
        }
    }

}
