/*
 * Gathers the HUD settings operations in one place. ObserveSettings merges thirteen per-setting
 * repository flows into one live HudSettingsState. UpdateSettings writes a single toggle back to
 * its matching repository. LoadSettings and StoreSettings read and write a whole HudSettings
 * object through one HudSettingsRepository, apart from those per-setting repositories.
 */
package trucker.common.hud.domain

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import trucker.common.hud.model.HudSettings
import trucker.common.hud.model.HudSettingsChange
import trucker.common.place.model.Poi
import trucker.library.architecture.domain.UseCase

/**
 * Holds no state of its own and serves only to group the nested use case classes.
 */
class HudUseCase {

    /**
     * Keeps one repository per setting, so each value is observed and emitted on its own.
     */
    class ObserveSettings(
        private val showPilotRepository: ShowPilotRepository,
        private val showLovesRepository: ShowLovesRepository,
        private val showPetroRepository: ShowPetroRepository,
        private val showKwikRepository: ShowKwikRepository,
        private val showHudRepository: ShowHudRepository,
        private val showOnMapRepository: ShowOnMapRepository,
        private val showFuelStationsRepository: ShowFuelStationsRepository,
        private val showTruckStopsRepository: ShowTruckStopsRepository,
        private val showWeighStationRepository: ShowWeighStationRepository,
        private val showSteepElevationRepository: ShowSteepElevationRepository,
        private val showWeatherAlertsRepository: ShowWeatherAlertsRepository,
        private val fuelBrandsRepository: FuelBrandsRepository,
        private val farFromRouteRepository: FarFromRouteRepository,
    ) : UseCase<Unit, Flow<HudSettingsState>> {

        /**
         * The parameter is ignored. Nothing is emitted until every one of the thirteen flows has
         * emitted at least once. After that, a change in any single flow re-emits a full state
         * built from the latest value of all of them.
         */
        override fun invoke(param: Unit): Flow<HudSettingsState> {
            // The values array keeps the order of the flows passed here, so index 0 is Pilot and
            // index 12 is farFromRoute. Inserting a flow before showHud would make values[4] the
            // new flow's value, so every index in the lambda below must move with it.
            return combine(
                showPilotRepository.observe(),
                showLovesRepository.observe(),
                showPetroRepository.observe(),
                showKwikRepository.observe(),
                showHudRepository.observe(),
                showOnMapRepository.observe(),
                showFuelStationsRepository.observe(),
                showTruckStopsRepository.observe(),
                showWeighStationRepository.observe(),
                showSteepElevationRepository.observe(),
                showWeatherAlertsRepository.observe(),
                fuelBrandsRepository.observe(),
                farFromRouteRepository.observe(),
            ) { values: Array<Any?> ->
                // A setting never stored yet is on; a missing brand list is empty.
                HudSettingsState(
                    showPilot = values[0] as Boolean? ?: true,
                    showLoves = values[1] as Boolean? ?: true,
                    showPetro = values[2] as Boolean? ?: true,
                    showKwik = values[3] as Boolean? ?: true,
                    showHud = values[4] as Boolean? ?: true,
                    showOnMap = values[5] as Boolean? ?: true,
                    showFuelStations = values[6] as Boolean? ?: true,
                    showTruckStops = values[7] as Boolean? ?: true,
                    showWeighStation = values[8] as Boolean? ?: true,
                    showSteepElevation = values[9] as Boolean? ?: true,
                    showWeatherAlerts = values[10] as Boolean? ?: true,
                    fuelBrands = values[11] as List<Poi.Kind.Brand>? ?: emptyList(),
                    farFromRoute = values[12] as Int,
                )
            }
        }
    }

    /**
     * Each change writes exactly one setting and leaves every other stored value as it was.
     */
    class UpdateSettings(
        private val showPilotRepository: ShowPilotRepository,
        private val showLovesRepository: ShowLovesRepository,
        private val showPetroRepository: ShowPetroRepository,
        private val showKwikRepository: ShowKwikRepository,
        private val showHudRepository: ShowHudRepository,
        private val showOnMapRepository: ShowOnMapRepository,
        private val showFuelStationsRepository: ShowFuelStationsRepository,
        private val showTruckStopsRepository: ShowTruckStopsRepository,
        private val showWeighStationRepository: ShowWeighStationRepository,
        private val showSteepElevationRepository: ShowSteepElevationRepository,
        private val showWeatherAlertsRepository: ShowWeatherAlertsRepository,
        private val fuelBrandsRepository: FuelBrandsRepository,
    ) {


        /**
         * The when is returned as a value and has no else branch, so it must cover every
         * HudSettingsChange case. A new case therefore needs its own branch here before this
         * compiles.
         */
        suspend operator fun invoke(change: HudSettingsChange) {
            return when (change) {
                is HudSettingsChange.ShowPilot -> showPilotRepository.store(change.isChecked)
                is HudSettingsChange.ShowLoves -> showLovesRepository.store(change.isChecked)
                is HudSettingsChange.ShowPetro -> showPetroRepository.store(change.isChecked)
                is HudSettingsChange.ShowKwik -> showKwikRepository.store(change.isChecked)
                is HudSettingsChange.ShowHud -> showHudRepository.store(change.isChecked)
                is HudSettingsChange.ShowOnMap -> showOnMapRepository.store(change.isChecked)
                // Stored outside the caller's cancellation so the change is not lost midway
                is HudSettingsChange.ShowFuelStations -> withContext(NonCancellable) {
                    // The caller still suspends until the write finishes. If the caller was
                    // cancelled in the meantime, the cancellation is raised only once withContext
                    // returns, after the value is stored.
                    showFuelStationsRepository.store(change.isChecked)
                }
                is HudSettingsChange.ShowTruckStops -> showTruckStopsRepository.store(change.isChecked)
                is HudSettingsChange.ShowWeighStation -> showWeighStationRepository.store(change.isChecked)
                is HudSettingsChange.ShowSteepElevation -> showSteepElevationRepository.store(change.isChecked)
                is HudSettingsChange.ShowWeatherAlerts -> showWeatherAlertsRepository.store(change.isChecked)
            }
        }
    }

    /**
     * The HUD settings stored together, or null when none are.
     */
    class LoadSettings(private val repository: HudSettingsRepository) {
        /**
         * Passes the repository result through unchanged, so no defaults are applied here, unlike
         * the fallbacks ObserveSettings uses.
         */
        suspend operator fun invoke(): HudSettings? = repository.load()
    }

    class StoreSettings(private val repository: HudSettingsRepository) {
        /**
         * Writes the whole object in one call to HudSettingsRepository only. The per-setting
         * repositories used by ObserveSettings and UpdateSettings are not touched by this call.
         */
        suspend operator fun invoke(settings: HudSettings) = repository.store(settings)
    }
}
