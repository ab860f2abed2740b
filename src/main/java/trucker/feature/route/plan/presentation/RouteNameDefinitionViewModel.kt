/*
 * Backs the route naming screen by clearing the stored name and showing the keyboard on creation,
 * then mapping each observed name to UI state. The store, confirm and close use cases are public,
 * so the screen calls them directly.
 */
package trucker.feature.route.plan.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.android.domain.KeyboardUseCase.Show
import trucker.feature.route.plan.domain.RouteNameUseCase.Observe
import trucker.feature.route.plan.domain.RouteNameUseCase.Reset
import trucker.feature.route.plan.domain.RouteNameUseCase.Store
import trucker.feature.route.plan.domain.RoutePlanUseCase.Close
import trucker.feature.route.plan.domain.RoutePlanUseCase.Confirm
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RouteNameDefinitionViewModel(
    reset: Reset,
    private val observeRouteName: Observe,
    val storeRouteName: Store,
    val confirmRoutePlan: Confirm,
    val closeRoutePlan: Close,
    showKeyboard: Show,
) : StreamingViewModel<RouteNameDefinitionViewModel.State>() {

    /**
     * Runs on every creation, so each naming session starts without a stored name.
     */
    init {
        reset()
        showKeyboard()
    }

    /**
     * A null name shows as empty text, and confirm is enabled only when the name is non-empty:
     * null or "" disables it, while "A" or even " " enables it.
     */
    override fun createStates(): Flow<State> = observeRouteName()
        .map { name ->
            State(
                name = name.value.orEmpty(),
                confirmAvailable = name.value.isNullOrEmpty().not()
            )
        }

    data class State(
        val name: String,
        val confirmAvailable: Boolean,
    ) : ViewModelState
}
