/*
 * Drives the dialog that asks the driver for a weigh station's status. The dialog is visible while
 * the observed station is NeedStatusUpdate. When a status is chosen, the current location is
 * checked first. If location is missing, the view model navigates back, opens an explanation of
 * the cause and stores nothing. Otherwise the status is stored through the Firebase use case and
 * the close use case is invoked.
 */
package trucker.feature.weigh.stations.presentation

import androidx.compose.runtime.Immutable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.WeighStationNavigation
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.feature.weigh.stations.model.WeighStation
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class WeighStationStatusUpdateViewModel(
    private val navigation: WeighStationNavigation,
    private val closeDialog: WeighStationUseCase.Close,
    private val observeLocation: LocationUpdateUseCase.Observe,
    private val observeWeighStation: WeighStationUseCase.Observe,
    private val observeCloseDialog: WeighStationUseCase.ObserveClosed,
    private val storeFirebaseWeighStation: FirebaseWeighStationUseCase.Store,
    private val openNoFixDescription: LocationUnavailableUseCase.OpenNoFixDescription,
    private val openNoPermissionDescription: LocationUnavailableUseCase.OpenNoPermissionDescription,
) : StreamingViewModel<WeighStationStatusUpdateViewModel.State>() {

  // The dialog stays while a station awaits its status; a close resets it to None, which hides it
  override fun createStates(): Flow<State> =
      observeWeighStation().map { State(dialogVisible = it is WeighStation.NeedStatusUpdate) }

  /** Reports the status once the current location is known, then closes the dialog. */
  suspend fun onStatusUpdate(status: WeighStationStatus) {
    // A false result skips both the store and closeDialog. The back navigation and the description
    // were already triggered inside the check.
    if (hasCurrentLocation()) {
      storeFirebaseWeighStation(status)
      closeDialog()
    }
  }

  /**
   * Passes Unit because the close use case takes one argument. onStatusUpdate calls this only
   * after a successful store.
   */
  fun closeDialog() = closeDialog.invoke(Unit)

  /**
   * Only the first emitted update is read, so the answer reflects location at call time. If the
   * flow completes without a value, firstOrNull gives null, which falls to else and returns false
   * with no navigation.
   */
  suspend fun hasCurrentLocation() = when (observeLocation().firstOrNull()) {
    is LocationUpdate.NoPermission -> {
      // Leaves the current screen before opening the description. ServicesOff and NoFix share the
      // no-fix description below.
      navigation.goBack()
      openNoPermissionDescription()
      false
    }
    is LocationUpdate.ServicesOff, is LocationUpdate.NoFix -> {
      navigation.goBack()
      openNoFixDescription()
      false
    }
    is LocationUpdate.Available -> true
    else -> false
  }

  @Immutable
  internal data class State(
      val dialogVisible: Boolean
  ) : ViewModelState
}
