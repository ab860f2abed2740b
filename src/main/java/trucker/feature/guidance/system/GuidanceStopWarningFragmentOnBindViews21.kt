/*
 * Sets up one of two button click handlers for the stop-warning dialog: the confirm button for id
 * 0, the close button for any other id.
 */
package trucker.feature.guidance.system

import androidx.lifecycle.viewModelScope
import trucker.library.mvvm.system.UseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks

/**
 * Handles clicks on the confirm button (0) or the close button (anything else)
 * of [GuidanceStopWarningFragment].
 */
class GuidanceStopWarningFragmentOnBindViews21(
    private val fragment: GuidanceStopWarningFragment,
    private val classId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> fragment.confirm.clicks {
                val viewModel = fragment.viewModel
                // stopGuidance is launched in the view model's scope rather than the click
                // handler's, so it is not cancelled along with the fragment's coroutines.
                viewModel.viewModelScope.launch { viewModel.stopGuidance() }
            }
            else -> fragment.close.clicks {
                // closeWarning runs through UseCases.invoke directly, without a launch of its own.
                UseCases.invoke(fragment.viewModel.closeWarning)
            }
        }
    }
}
