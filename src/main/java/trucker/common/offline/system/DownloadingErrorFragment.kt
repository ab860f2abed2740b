/*
 * Error dialog for a failed map download: each new state sets the message and rebinds cancel and
 * retry so they act on that state's map package.
 */
package trucker.common.offline.system

import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.offline.presentation.DownloadingErrorViewModel

class DownloadingErrorFragment : BaseErrorFragment() {
    private val viewModel: DownloadingErrorViewModel by viewModel()

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        // errorReason is a string resource id.
        message.text = getString(state.errorReason)
        cancel.setOnClickListener { viewModel.onCancel(state.mapPackage) }
        retry.setOnClickListener { viewModel.onRetry(state.mapPackage) }
    }
}
