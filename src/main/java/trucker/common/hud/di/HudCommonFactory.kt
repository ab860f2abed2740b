/*
 * Builds dependency-injection objects for the HUD and guidance features: each `HudCommonFactory`
 * holds one fixed `classId`, and `invoke` turns that id into a freshly built use case, repository,
 * converter or view model. Constructor arguments come from the given `Scope` through
 * `scope.resolve`, so the objects behind one id are supplied by whatever the scope returns for
 * those classes. The `parameters` argument is never read. Only id 3 does more than construct: it
 * also starts a coroutine tied to the view model it creates.
 */
package trucker.common.hud.di

import android.content.Context

import androidx.lifecycle.viewModelScope

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.config.domain.ConfigUseCase
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.guidance.data.ETADisplayRepositoryImpl
import trucker.common.guidance.data.GuidanceActiveRepositoryImpl
import trucker.common.guidance.data.GuidanceRemainUpcomingPoiRepositoryImpl
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.data.GuidanceServiceRepositoryImpl
import trucker.common.guidance.data.GuidanceTiltPresetRepositoryImpl
import trucker.common.guidance.data.SwitchRouteActionRepositoryImpl
import trucker.common.guidance.data.TrafficOnRouteConverter
import trucker.common.guidance.data.TrafficOnRouteRepositoryImpl
import trucker.common.guidance.data.TruckSpecTrackingConverter
import trucker.common.guidance.data.WeighStationChimeRepositoryImpl
import trucker.common.guidance.domain.DashboardNextWaypointUseCase
import trucker.common.guidance.domain.GuidanceActiveRepository
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceNavigation
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.GuidanceTiltPresetRepository
import trucker.common.guidance.domain.GuidanceTiltPresetUseCase
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.guidance.domain.RemainingRepository
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.guidance.domain.WeighStationChimeRepository
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl
import trucker.common.guidance.here.RemainingRepositoryImpl
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.guidance.presentation.GuidanceNotificationViewModel
import trucker.common.guidance.presentation.SwitchRouteWarningViewModel
import trucker.common.guidance.system.GuidanceNotificationFormat
import trucker.common.hud.data.FuelBrandsRepositoryImpl
import trucker.common.hud.data.ShowSteepElevationRepositoryImpl
import trucker.common.hud.data.ShowWeatherAlertsRepositoryImpl
import trucker.common.hud.domain.FarFromRouteRepository
import trucker.common.hud.domain.FuelBrandsRepository
import trucker.common.hud.domain.HudUseCase
import trucker.common.hud.domain.ShowFuelStationsRepository
import trucker.common.hud.domain.ShowHudRepository
import trucker.common.hud.domain.ShowKwikRepository
import trucker.common.hud.domain.ShowLovesRepository
import trucker.common.hud.domain.ShowOnMapRepository
import trucker.common.hud.domain.ShowPetroRepository
import trucker.common.hud.domain.ShowPilotRepository
import trucker.common.hud.domain.ShowSteepElevationRepository
import trucker.common.hud.domain.ShowTruckStopsRepository
import trucker.common.hud.domain.ShowWeatherAlertsRepository
import trucker.common.hud.domain.ShowWeighStationRepository
import trucker.common.notification.device.LauncherActivityProvider
import trucker.common.permission.domain.PermissionController
import trucker.common.route.data.RouteConverter
import trucker.common.route.data.RouteDetailConverter
import trucker.common.storage.data.SettingsStorage
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.feature.route.cheapest.fuel.di.resolve

/**
 * `classId` is fixed at construction, so each factory instance always builds the same kind of
 * object, and a new one on every call.
 */
internal class HudCommonFactory(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Ids 0 to 28 each have their own branch. Any other value, including negatives, falls to
     * `else` and yields a `FuelBrandsRepositoryImpl`, never an error.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = when (classId) {
        // Takes the same twelve repositories, in the same order, as `ObserveSettings` at id 26,
        // which adds only `FarFromRouteRepository`. Keeping both lists in step matters when a
        // setting is added.
        0 -> HudUseCase.UpdateSettings(
            scope.resolve(ShowPilotRepository::class),
            scope.resolve(ShowLovesRepository::class),
            scope.resolve(ShowPetroRepository::class),
            scope.resolve(ShowKwikRepository::class),
            scope.resolve(ShowHudRepository::class),
            scope.resolve(ShowOnMapRepository::class),
            scope.resolve(ShowFuelStationsRepository::class),
            scope.resolve(ShowTruckStopsRepository::class),
            scope.resolve(ShowWeighStationRepository::class),
            scope.resolve(ShowSteepElevationRepository::class),
            scope.resolve(ShowWeatherAlertsRepository::class),
            scope.resolve(FuelBrandsRepository::class)
        )
        // Pairs with id 25, whose view model asks the scope for a `CloseWarning`.
        1 -> SwitchRouteUseCase.CloseWarning(
            scope.resolve(GuidanceNavigation::class)
        )
        // Needs an Android `Context` from the scope as well as the launcher-activity provider.
        2 -> GuidanceNotificationFormat(
            scope.resolve(Context::class),
            scope.resolve(LauncherActivityProvider::class)
        )
        // The only branch with side effects.
        3 -> {
            // `observe` is resolved once, when the model is built; each model then runs its own
            // collector. Example: guidance turns true at 0 ms and false at 600 ms. The true is
            // discarded because a newer value came within 1000 ms, so the model's first call is
            // `onGuidanceActive(false)` at about 4600 ms.
            val observe: GuidanceActiveUseCase.Observe = scope.resolve(GuidanceActiveUseCase.Observe::class)
            // Nothing passes until guidance is first active. A start then waits 1000 ms and an end
            // 4000 ms with no newer value, and distinctUntilChanged drops repeats, so the model
            // shows the notification once and hides it once guidance has ended. Collection runs in
            // viewModelScope and stops when the model is cleared.
            GuidanceNotificationViewModel(GuidanceNotificationViewModel.State.Init.INSTANCE).also { model ->
                // Keeps the notification state in sync with the guidance activity for the model's lifetime
                observe()
                    .dropWhile { active -> !active }
                    .debounce { if (it) 1000.milliseconds else 4000.milliseconds }
                    .distinctUntilChanged()
                    .onEach { active -> model.onGuidanceActive(active) }
                    .launchIn(model.viewModelScope)
            }
        }
        // Has no dependencies and is resolved by `GuidanceRepositoryImpl` at id 18.
        4 -> TruckSpecTrackingConverter()
        // Has no dependencies and is resolved by `TrafficOnRouteRepositoryImpl` at id 19.
        5 -> TrafficOnRouteConverter()

        // Its only input is a boolean remote-config parameter use case.
        6 -> DashboardNextWaypointUseCase.Load(
            scope.resolve(ConfigUseCase.BooleanParam::class)
        )
        // `Observe`, `Check` and `Store` (ids 7 to 9) all resolve `GuidanceActiveRepository`, so
        // whether they see the same state depends on what the scope returns for that interface.
        7 -> GuidanceActiveUseCase.Observe(
            scope.resolve(GuidanceActiveRepository::class)
        )
        8 -> GuidanceActiveUseCase.Check(
            scope.resolve(GuidanceActiveRepository::class)
        )
        9 -> GuidanceActiveUseCase.Store(
            scope.resolve(GuidanceActiveRepository::class)
        )
        // Like id 11, this passes the repository by parameter name.
        10 -> GuidanceTiltPresetUseCase.Observe(
            repository = scope.resolve(GuidanceTiltPresetRepository::class)
        )
        11 -> GuidanceTiltPresetUseCase.Store(
            repository = scope.resolve(GuidanceTiltPresetRepository::class)
        )
        12 -> WeighStationChimeUseCase.Observe(
            repository = scope.resolve(WeighStationChimeRepository::class)
        )
        // Reads from `SettingsStorage`, as do ids 17, 23, 27, 28 and the `else` branch.
        13 -> WeighStationChimeRepositoryImpl(
            scope.resolve(SettingsStorage::class)
        )
        // This and id 15 form a chain: `RouteProgressRepository`, then `RemainingRepository`, then
        // `RemainingDistanceRepository`.
        14 -> RemainingRepositoryImpl(
            scope.resolve(RouteProgressRepository::class)
        )
        15 -> RemainingDistanceRepositoryImpl(
            scope.resolve(RemainingRepository::class)
        )
        // Built with no arguments. It is resolved at ids 14, 18 and 19, so one shared instance
        // lets all three follow the same route progress only if the scope supplies it that way.
        16 -> RouteProgressRepository()

        17 -> ETADisplayRepositoryImpl(
            scope.resolve(SettingsStorage::class)
        )
        // Has the most dependencies in this file: route and detail converters, the analytics
        // logger, the truck-spec converter, route progress, remote config and upcoming POIs.
        18 -> GuidanceRepositoryImpl(
            scope.resolve(RouteConverter::class),
            scope.resolve(RouteDetailConverter::class),
            scope.resolve(FirebaseAnalyticLogger::class),
            scope.resolve(TruckSpecTrackingConverter::class),
            scope.resolve(RouteProgressRepository::class),
            scope.resolve(RemoteConfigRepository::class),
            scope.resolve(UpcomingPoiRepository::class)
        )

        // Combines guidance data with route progress, and converts it through the converter that
        // id 5 builds.
        19 -> TrafficOnRouteRepositoryImpl(
            scope.resolve(GuidanceRepository::class),
            scope.resolve(RouteProgressRepository::class),
            scope.resolve(TrafficOnRouteConverter::class)
        )

        // Takes no dependencies, so any state lives inside the instance itself.
        20 -> GuidanceActiveRepositoryImpl()

        // Needs the permission controller and a `Context`.
        21 -> GuidanceServiceRepositoryImpl(
            scope.resolve(PermissionController::class),
            scope.resolve(Context::class)
        )
        // Joins upcoming POIs with the remaining distance from id 15 and with the guidance
        // repository.
        22 -> GuidanceRemainUpcomingPoiRepositoryImpl(
            scope.resolve(UpcomingPoiRepository::class),
            scope.resolve(RemainingDistanceRepository::class),
            scope.resolve(GuidanceRepository::class)
        )
        23 -> GuidanceTiltPresetRepositoryImpl(
            scope.resolve(SettingsStorage::class)
        )
        // The new repository's `value` is set to an empty lambda before it is returned, so its
        // first holder gets a do-nothing action.
        24 -> SwitchRouteActionRepositoryImpl().apply {
            value = {}
        }
        // Both use cases are resolved when the model is built, not when a warning is shown.
        25 -> SwitchRouteWarningViewModel(
            scope.resolve(SwitchRouteUseCase.CloseWarning::class),
            scope.resolve(SwitchRouteUseCase.ConfirmWarning::class)
        )
        // Matches id 0's repository list plus `FarFromRouteRepository`, giving the observer one
        // more input than the updater.
        26 -> HudUseCase.ObserveSettings(
            scope.resolve(ShowPilotRepository::class),
            scope.resolve(ShowLovesRepository::class),
            scope.resolve(ShowPetroRepository::class),
            scope.resolve(ShowKwikRepository::class),
            scope.resolve(ShowHudRepository::class),
            scope.resolve(ShowOnMapRepository::class),
            scope.resolve(ShowFuelStationsRepository::class),
            scope.resolve(ShowTruckStopsRepository::class),
            scope.resolve(ShowWeighStationRepository::class),
            scope.resolve(ShowSteepElevationRepository::class),
            scope.resolve(ShowWeatherAlertsRepository::class),
            scope.resolve(FuelBrandsRepository::class),
            scope.resolve(FarFromRouteRepository::class)
        )
        // Only a `SettingsStorage` is needed, as at id 28.
        27 -> ShowSteepElevationRepositoryImpl(
            scope.resolve(SettingsStorage::class)
        )
        28 -> ShowWeatherAlertsRepositoryImpl(
            scope.resolve(SettingsStorage::class)
        )
        else -> FuelBrandsRepositoryImpl(
            scope.resolve(SettingsStorage::class)
        )
    }
}
