/*
 * Feeds a debug view: on creation it loads the Firebase user, RevenueCat user and HERE SDK version
 * in one coroutine and the place database figures in another, merging each result into State as it
 * arrives. The action use cases are exposed for callers to invoke directly, and
 * forceUpdateDatabase runs the database update in the view model's scope.
 */
package trucker.feature.debug.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.common.android.domain.AppUseCase.CloseApp
import trucker.common.android.domain.AppUseCase.RestartApp
import trucker.feature.debug.data.FirebaseUserRepositoryImpl
import trucker.feature.debug.data.PlaceDatabaseRepositoryImpl
import trucker.feature.debug.domain.DebugUseCase.LoadFirebaseUser
import trucker.feature.debug.domain.DebugUseCase.LoadHereSdkVersion
import trucker.feature.debug.domain.DebugUseCase.LoadPlaceDatabase
import trucker.feature.debug.domain.DebugUseCase.OpenLocalConfig
import trucker.feature.debug.domain.DebugUseCase.OpenRemoteConfig
import trucker.feature.debug.domain.DebugUseCase.OpenUsageStats
import trucker.feature.debug.domain.DebugUseCase.UpdateDatabase
import trucker.feature.debug.model.FirebaseUser
import trucker.feature.debug.model.PlaceDatabase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase.LoadUser
import trucker.feature.revenue.cat.model.RevenueCatUser
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Only the loaders are private; the open, update, restart and close use cases are public so the
 * view can invoke them itself.
 */
class DebugViewModel(
    private val firebaseUser: LoadFirebaseUser,
    private val placeDatabase: LoadPlaceDatabase,
    private val loadHereSdkVersion: LoadHereSdkVersion,
    val openRemoteConfig: OpenRemoteConfig,
    val openLocalConfig: OpenLocalConfig,
    val openUsageStats: OpenUsageStats,
    val updateDatabase: UpdateDatabase,
    val restartApp: RestartApp,
    val closeApp: CloseApp,
    private val revenueCatUser: LoadUser
) : ReducingViewModel<DebugViewModel.State>(State()) {
    /**
     * Nullable fields stay null, and hereSdk stays empty, until their load finishes.
     */
    data class State(
        val firebaseUser: FirebaseUser? = null,
        val revenueCatUser: RevenueCatUser? = null,
        val hereSdk: String = "",
        val placeDatabase: PlaceDatabase? = null,
    ) : ViewModelState

    init {
        viewModelScope.launch {
            // The repository must be this implementation, or the cast throws and this coroutine
            // ends without updating state.
            val user = (firebaseUser.repository as FirebaseUserRepositoryImpl).loadFirebaseUser()
            // The RevenueCat and HERE SDK calls run inside the update block, so nothing is written
            // until all three results exist; update may rerun the block on contention.
            states.update {
                it.copy(
                    firebaseUser = user,
                    revenueCatUser = this@DebugViewModel.revenueCatUser(),
                    hereSdk = loadHereSdkVersion()
                )
            }
        }
        viewModelScope.launch {
            val userData = (placeDatabase.repository as PlaceDatabaseRepositoryImpl).loadDatabase()
            // Copying only placeDatabase keeps this from overwriting the other coroutine's fields,
            // whichever finishes first.
            states.update {
                it.copy(
                    placeDatabase = userData
                )
            }
        }
    }

    /** Fetches the POIs and then the fuel prices again, whatever their last update. */
    fun forceUpdateDatabase() {
        // The result is not written to state, so placeDatabase keeps the figures loaded at
        // creation.
        viewModelScope.launch { updateDatabase() }
    }
}
