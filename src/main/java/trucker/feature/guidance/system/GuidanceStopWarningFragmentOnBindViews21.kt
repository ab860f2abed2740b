package trucker.feature.guidance.system

import androidx.lifecycle.viewModelScope
import trucker.library.mvvm.system.UseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks
import trucker.feature.poi.presentation.PoiOverviewViewModel1

/**
 * Handles clicks on the confirm button (0) or the close button (anything else)
 * of [GuidanceStopWarningFragment].
 */
class GuidanceStopWarningFragmentOnBindViews21(
    private val fragment: GuidanceStopWarningFragment,
    private val classId: Int
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> fragment.confirm.clicks {
                val viewModel = fragment.viewModel
                // Launching in viewModelScope ties this work to the view model's lifetime, not to
                // this click-handling coroutine.
                viewModel.viewModelScope.launch(block = PoiOverviewViewModel1(viewModel, 11))
            }
            else -> fragment.close.clicks {
                UseCases.invoke(fragment.viewModel.closeWarning)
            }
        }
    }
}
