/*
 * Backs the update dialog with update and app-restart use cases, and on creation starts one update
 * as soon as the observed status first becomes Idle. Collection runs in viewModelScope, so it is
 * cancelled when the view model is cleared.
 */
package trucker.feature.force.update.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import trucker.common.android.domain.AppUseCase
import trucker.feature.force.update.domain.UpdateUseCase
import trucker.feature.force.update.model.UpdateStatus

class AppUpdateAvailableViewModel(
    val update: UpdateUseCase.Update,
    val restartApp: AppUseCase.RestartApp,
    status: UpdateUseCase.ObserveUpdateStatus,
) : ViewModel() {
    init {
        // Wait for the first idle status, then run the update once.
        status(Unit)
            .dropWhile { it !is UpdateStatus.Idle }
            .filterIsInstance<UpdateStatus.Idle>()
            .take(1)
            .onEach { update(Unit) }
            .launchIn(viewModelScope)
    }
}
