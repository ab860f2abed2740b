package trucker.common.offline.system

import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.offline.presentation.UpdatingErrorViewModel

class UpdatingErrorFragment : BaseErrorFragment() {
    private val viewModel: UpdatingErrorViewModel by viewModel()

    override suspend fun onBindStates() = bindStates(viewModel) {
        message.text = it.text
        // Unlike the downloading variant, cancel and retry take nothing from the state.
        cancel.setOnClickListener { viewModel.onCancel() }
        retry.setOnClickListener { viewModel.onRetry() }
    }
}
