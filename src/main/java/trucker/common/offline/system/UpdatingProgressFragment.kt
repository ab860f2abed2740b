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
        // Back press and outside taps cannot dismiss the dialog, so the cancel button is the only
        // way out and it goes through the view model.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        cancel.setOnClickListener {
            viewModel.onCancelClick()
        }
    }

    override suspend fun onBindStates() = viewModel.bindStates(this::renderState)

    private fun renderState(updatingProgress: UpdatingProgressData) {
        // A null text is shown as an empty string.
        progressText.text = updatingProgress.text ?: ""

        progress.isIndeterminate = updatingProgress.indeterminate
        // The percentage is only set and shown when determinate. Otherwise it is made invisible,
        // keeping its layout space.
        if (!updatingProgress.indeterminate) {
            progress.progress = updatingProgress.progress
            progressText.visible()
        } else {
            progressText.invisible()
        }
    }

}
