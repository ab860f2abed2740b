/*
 * Builds the offline-maps settings screen as a list of rows by combining the country package
 * stream with the route cache and automatic update settings. On creation it reloads the packages
 * and checks for map updates, then opens the update-available screen each time the update stream
 * emits true. User actions either navigate to a country's details or launch a coroutine that
 * writes through a use case's repository.
 */
package trucker.feature.offline.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.offline.domain.AutomaticMapsUpdateUseCase
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.offline.model.Country
import trucker.common.unit.presentation.MediaSizeFormat
import trucker.feature.offline.domain.NavigateUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class OfflineSettingsViewModel(
    private val reloadCountryPackages: OfflineMapsUseCase.ReloadCountryPackages,
    private val observeMapPackages: OfflineMapsUseCase.ObserveCountryPackages,
    private val openCountryDetails: OfflineMapsUseCase.OpenCountryDetails,
    private val observeRouteCacheMode: RouteCacheModeUseCase.Observe,
    private val storeRouteCacheMode: RouteCacheModeUseCase.Store,
    private val observeAutoUpdateMode: AutomaticMapsUpdateUseCase.Observe,
    private val storeAutoUpdateMode: AutomaticMapsUpdateUseCase.Store,
    private val sizeFormat: MediaSizeFormat,
    val observeMapUpdates: OfflineMapsUseCase.ObserveMapUpdates,
    private val checkForUpdate: OfflineMapsUseCase.CheckForUpdate,
    val openUpdateAvailable: NavigateUseCase.OpenUpdateAvailable,
    val resetDownload: DownloadLaterUseCase.Reset,
) : StreamingViewModel<OfflineSettingsViewModel.State>() {

    init {
        // Refresh the package list, look for map updates, then follow the update stream.
        viewModelScope.launch {
            reloadCountryPackages.repository.reloadCountryPackages()
            checkForUpdate.repository.checkMapUpdates()
            // Collection starts only after both suspending calls above return. It then keeps this
            // coroutine suspended until the flow completes or viewModelScope is cancelled.
            observeMapUpdates().collect { hasUpdate ->
                if (hasUpdate) openUpdateAvailable()
            }
        }
    }

    /**
     * combine emits only after each of the three flows has emitted at least once, then again on
     * every change, using the latest value of each.
     */
    override fun createStates(): Flow<State> = combine(
        observeMapPackages(),
        observeRouteCacheMode(),
        observeAutoUpdateMode(),
    ) { packages, routeCacheMode, autoUpdateMode ->
        val countryRows = when {
            // Null packages yields a single progress row and an empty list a single Reload row.
            // Two packages give two CountryItem rows plus the two toggle rows, four rows in all.
            packages == null -> listOf(State.Row.ShowProgress)
            packages.isEmpty() -> listOf(State.Row.Reload)
            else -> packages.map { item ->
                State.Row.CountryItem(
                    item.country.flag,
                    item.country.title,
                    sizeFormat.format(item.size),
                    item.country,
                )
            }
        }
        // The two toggle rows always follow the country rows, even while loading or empty; an unset mode is off.
        State(
            countryRows +
                State.Row.RouteMode(enabled = routeCacheMode == true) +
                State.Row.AutoUpdateMode(enabled = autoUpdateMode == true)
        )
    }

    fun onCountrySelected(item: State.Row.CountryItem) {
        openCountryDetails(item.country)
    }

    /**
     * onReloadSelected and onRouteModeChange only delegate to onReload and onRouteCacheModeChange.
     */
    fun onReloadSelected() = onReload()

    fun onRouteModeChange(mode: Boolean) = onRouteCacheModeChange(mode)

    /**
     * Each call launches its own coroutine, so repeated taps can start overlapping reloads.
     */
    fun onReload() {
        viewModelScope.launch {
            reloadCountryPackages.repository.reloadCountryPackages()
        }
    }

    fun onAutoUpdateModeChange(mode: Boolean) {
        viewModelScope.launch {
            storeAutoUpdateMode.repository.store(mode)
        }
    }

    fun onRouteCacheModeChange(mode: Boolean) {
        viewModelScope.launch {
            storeRouteCacheMode.repository.store(mode)
        }
    }

    class State(val rows: List<Row>) : ViewModelState {

        sealed interface Row {
            /**
             * The default ids 1 and 2 tell the two toggle rows apart. Because enabled is part of
             * data class equality, flipping a toggle produces an unequal row.
             */
            data class RouteMode(val id: Int = 1, val enabled: Boolean) : Row

            data class AutoUpdateMode(val id: Int = 2, val enabled: Boolean) : Row

            /**
             * description holds the package size as formatted by sizeFormat, not free text.
             */
            data class CountryItem(
                val flag: Int,
                val title: String,
                val description: String,
                val country: Country,
            ) : Row

            data object Reload : Row

            data object ShowProgress : Row
        }
    }
}
