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
    private val storeStartParams: IntentParamsUseCase.SaveParams,
    private val checkGuidanceActive: GuidanceActiveUseCase.Check,
    private val observeBottomNavigationItem: BottomNavigationUseCase.Observe,
    private val selectBottomNavigationItem: BottomNavigationUseCase.Select,
    private val navigateByIntent: IntentParamsUseCase.NavigateGlobalCheckEula,
    private val logIntent: AppLoggerUseCase.LogIntent,
    event: AppLoggerUseCase.LogEvent,
    version: ApplicationVersion,
) : StreamingViewModel() {
    init {
        // Logged once per view model instance, at creation, before any state is collected.
        AppEvent.Open("2.33.4 (914)").also { event.logAnalyticEvent(it) }
    }

    /**
     * Each emitted bottom navigation item becomes a new State holding only that item.
     */
    override fun createStates(): Flow<*> = observeBottomNavigationItem()
        .map { State(it) }

    /**
     * The data class equality lets identical selections compare equal.
     */
    data class State(
        val selectedNavItem: BottomNavItem,
    ) : ViewModelState
}
