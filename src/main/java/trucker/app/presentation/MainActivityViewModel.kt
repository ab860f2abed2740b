/*
 * Streams the bottom bar tab selected through the observe use case as State, and sends bar clicks
 * to the select use case, which navigates. The public use case fields let the activity store
 * launch params, check guidance and log intents directly. processStartParams later runs the stored
 * params.
 */
package trucker.app.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.app.domain.AppLoggerUseCase
import trucker.app.domain.BottomNavigationUseCase
import trucker.app.model.AppEvent
import trucker.common.android.model.ApplicationVersion
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.feature.bottom.navigation.model.BottomNavItem
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class MainActivityViewModel(
    val storeStartParams: IntentParamsUseCase.SaveParams,
    val checkGuidanceActive: GuidanceActiveUseCase.Check,
    private val observeBottomNavigationItem: BottomNavigationUseCase.Observe,
    private val selectBottomNavigationItem: BottomNavigationUseCase.Select,
    private val navigateByIntent: IntentParamsUseCase.NavigateGlobalCheckEula,
    val logIntent: AppLoggerUseCase.LogIntent,
    event: AppLoggerUseCase.LogEvent,
    version: ApplicationVersion,
) : StreamingViewModel<MainActivityViewModel.State>() {
    init {
        // Runs once for each instance created and logs an open event carrying the full app
        // version.
        AppEvent.Open(version.full).also { event.logAnalyticEvent(it) }
    }

    /**
     * A bottom bar click: selects the tab, which navigates to its screen.
     */
    suspend fun observeItemChanges(item: BottomNavItem) = selectBottomNavigationItem(item)

    /**
     * Runs the launch params stored by [storeStartParams] once the EULA, the tutorial and the map
     * allow it.
     */
    suspend fun processStartParams() = navigateByIntent()

    /**
     * A new State is emitted only when the observed tab flow emits, once for each value it
     * produces.
     */
    override fun createStates(): Flow<State> = observeBottomNavigationItem(Unit)
        .map { State(it) }

    data class State(
        val selectedNavItem: BottomNavItem,
    ) : ViewModelState
}
