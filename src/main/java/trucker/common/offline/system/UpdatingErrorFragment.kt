package trucker.common.offline.system

import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.offline.presentation.UpdatingErrorViewModel

class UpdatingErrorFragment : BaseErrorFragment() {
    private val viewModel: UpdatingErrorViewModel by viewModel()

    override suspend fun onBindStates() = bindStates(viewModel) {
        message.text = getString(it.errorReason)
        // Unlike the downloading variant, cancel and retry take nothing from the state; cancel
        // continues without the update.
        cancel.setOnClickListener { viewModel.onContinue() }
        retry.setOnClickListener { viewModel.onRetry() }
    }
}
