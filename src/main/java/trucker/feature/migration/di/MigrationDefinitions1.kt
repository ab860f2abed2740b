/*
 * Maps an integer id to a factory lambda that builds one object, mixing migration steps with
 * map-settings repositories, use cases and view models. Each lambda ignores its ParametersHolder.
 * It resolves every constructor argument by type, with no qualifier and no parameters, when the
 * lambda is invoked rather than when it is selected. Ids 0 to 28 select distinct constructors, and
 * every other value falls through to one default. Several branches need interface types whose
 * implementation classes are also constructed here, such as the traffic-flow and
 * vehicle-restriction repositories under ids 3 and 6.
 */
package trucker.feature.migration.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.feature.map.settings.data.BuildingFootprintsRepositoryImpl
import trucker.feature.map.settings.data.CongestionZonesRepositoryImpl
import trucker.feature.map.settings.data.EnvironmentalZonesRepositoryImpl
import trucker.feature.map.settings.data.ExtrudedBuildingsRepositoryImpl
import trucker.feature.map.settings.data.LandmarksRepositoryImpl
import trucker.feature.map.settings.data.RoadExitLabelsRepositoryImpl
import trucker.feature.map.settings.data.SafetyCamerasRepositoryImpl
import trucker.feature.map.settings.data.ShadowsRepositoryImpl
import trucker.feature.map.settings.data.TerrainRepositoryImpl
import trucker.feature.map.settings.data.TrafficFlowRepositoryImpl
import trucker.feature.map.settings.data.TrafficIncidentsRepositoryImpl
import trucker.feature.map.settings.data.TruckPreferredRoadsRepositoryImpl
import trucker.feature.map.settings.data.VehicleRestrictionRepositoryImpl
import trucker.feature.map.settings.data.WeatherRepositoryImpl
import trucker.feature.map.settings.domain.EnvironmentalZonesRepository
import trucker.feature.map.settings.domain.ExtrudedBuildingsRepository
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.map.settings.domain.TrafficFlowRepository
import trucker.feature.map.settings.domain.VehicleRestrictionRepository
import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.feature.map.settings.presentation.TextSizeViewModel
import trucker.feature.map.settings.presentation.TrafficFlowViewModel
import trucker.feature.map.settings.presentation.VehicleRestrictionViewModel
import trucker.feature.migration.data.Migration0ToTarget
import trucker.feature.migration.data.Migration10ToTarget
import trucker.feature.migration.data.Migration11ToTarget
import trucker.feature.migration.data.Migration12ToTarget
import trucker.feature.migration.data.Migration1ToTarget
import trucker.feature.migration.data.Migration2ToTarget
import trucker.feature.migration.data.Migration9ToTarget
import trucker.feature.migration.data.MigrationRepositoryImpl
import trucker.feature.migration.domain.MigrationUseCase

// Factory definitions selected by class id; each resolves its dependencies from the scope.
private fun MigrationDefinitions1(classId: Int): (Scope, ParametersHolder) -> Any = when (classId) {
    // Migration0ToTarget takes the two repositories by their interface types, so the scope must
    // hold a definition bound to each interface, or the resolve call fails at invocation.
    0 -> { scope, _ ->
        Migration0ToTarget(scope.resolve<TrafficFlowRepository>(qualifier = null, parameters = null), scope.resolve<VehicleRestrictionRepository>(qualifier = null, parameters = null))
    }
    // The environmental-zones store use case resolves the repository interface; id 10 builds
    // EnvironmentalZonesRepositoryImpl, which satisfies this lookup only if it is registered under
    // that interface.
    1 -> { scope, _ ->
        MapSettingsUseCase.StoreEnvironmentalZones(scope.resolve<EnvironmentalZonesRepository>(qualifier = null, parameters = null))
    }
    // Arguments are resolved left to right, so a missing ExtrudedBuildingsRepository definition
    // fails before LoadExtrudedBuildingsDisabled is looked up.
    2 -> { scope, _ ->
        MapSettingsUseCase.ObserveExtrudedBuildings(scope.resolve<ExtrudedBuildingsRepository>(qualifier = null, parameters = null), scope.resolve<MapSettingsUseCase.LoadExtrudedBuildingsDisabled>(qualifier = null, parameters = null))
    }
    // Ids 3 to 16 each wrap a single SettingsStorage resolved afresh on every call, so whether
    // these repositories share one storage instance depends on how SettingsStorage itself is
    // defined.
    3 -> { scope, _ -> TrafficFlowRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    4 -> { scope, _ -> TrafficIncidentsRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    5 -> { scope, _ -> TruckPreferredRoadsRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    6 -> { scope, _ -> VehicleRestrictionRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    7 -> { scope, _ -> WeatherRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    8 -> { scope, _ -> BuildingFootprintsRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    9 -> { scope, _ -> CongestionZonesRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    10 -> { scope, _ -> EnvironmentalZonesRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    11 -> { scope, _ -> ExtrudedBuildingsRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    12 -> { scope, _ -> LandmarksRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    13 -> { scope, _ -> RoadExitLabelsRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    14 -> { scope, _ -> SafetyCamerasRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    15 -> { scope, _ -> ShadowsRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    16 -> { scope, _ -> TerrainRepositoryImpl(scope.resolve<SettingsStorage>(qualifier = null, parameters = null)) }
    // Ids 17 to 22 build view models that pair an Observe use case with the matching Store use
    // case for one map setting, resolved in that order.
    17 -> { scope, _ ->
        LandmarksViewModel(scope.resolve<MapSettingsUseCase.ObserveLandmarks>(qualifier = null, parameters = null), scope.resolve<MapSettingsUseCase.StoreLandmarks>(qualifier = null, parameters = null))
    }
    18 -> { scope, _ ->
        RoadExitLabelsViewModel(scope.resolve<MapSettingsUseCase.ObserveRoadExitLabels>(qualifier = null, parameters = null), scope.resolve<MapSettingsUseCase.StoreRoadExitLabels>(qualifier = null, parameters = null))
    }
    19 -> { scope, _ ->
        TerrainViewModel(scope.resolve<MapSettingsUseCase.ObserveTerrain>(qualifier = null, parameters = null), scope.resolve<MapSettingsUseCase.StoreTerrain>(qualifier = null, parameters = null))
    }
    // TextSizeViewModel draws all three dependencies from MapSchemeUseCase rather than
    // MapSettingsUseCase, adding the general Observe use case to the text-size pair.
    20 -> { scope, _ ->
        TextSizeViewModel(scope.resolve<MapSchemeUseCase.ObserveTextSize>(qualifier = null, parameters = null), scope.resolve<MapSchemeUseCase.StoreTextSize>(qualifier = null, parameters = null), scope.resolve<MapSchemeUseCase.Observe>(qualifier = null, parameters = null))
    }
    21 -> { scope, _ ->
        TrafficFlowViewModel(scope.resolve<MapSettingsUseCase.ObserveTrafficFlow>(qualifier = null, parameters = null), scope.resolve<MapSettingsUseCase.StoreTrafficFlow>(qualifier = null, parameters = null))
    }
    // VehicleRestrictionViewModel needs four lookups: the settings pair for vehicle restriction,
    // then the map-scheme pair for the restriction line.
    22 -> { scope, _ ->
        VehicleRestrictionViewModel(scope.resolve<MapSettingsUseCase.ObserveVehicleRestriction>(qualifier = null, parameters = null), scope.resolve<MapSettingsUseCase.StoreVehicleRestriction>(qualifier = null, parameters = null), scope.resolve<MapSchemeUseCase.ObserveShowRestrictionLine>(qualifier = null, parameters = null), scope.resolve<MapSchemeUseCase.StoreShowRestrictionLine>(qualifier = null, parameters = null))
    }
    // This is the only migration here that needs a Context, which matches the explicit get()
    // registration in migrationModule.
    23 -> { scope, _ -> Migration9ToTarget(scope.resolve<Context>(qualifier = null, parameters = null)) }
    // Ids 24, 25 and 28, and the default, never touch the scope and pass a literal targetVersion;
    // for example, id 24 always yields Migration10ToTarget with targetVersion 10.
    24 -> { _, _ -> Migration10ToTarget(targetVersion = 10) }
    25 -> { _, _ -> Migration11ToTarget(targetVersion = 11) }
    // Migration12ToTarget resolves SettingsStorage plus the same two repository interfaces
    // Migration0ToTarget uses, in that order.
    26 -> { scope, _ ->
        Migration12ToTarget(scope.resolve<SettingsStorage>(qualifier = null, parameters = null), scope.resolve<TrafficFlowRepository>(qualifier = null, parameters = null), scope.resolve<VehicleRestrictionRepository>(qualifier = null, parameters = null))
    }
    // This resolves the concrete MigrationRepositoryImpl rather than an interface, so the
    // repository must stay registered under its implementation type.
    27 -> { scope, _ -> MigrationUseCase(scope.resolve<MigrationRepositoryImpl>(qualifier = null, parameters = null)) }
    // Any id not matched above, such as 29 or -1, reaches the else branch and builds
    // Migration2ToTarget with targetVersion 2.
    28 -> { _, _ -> Migration1ToTarget(targetVersion = 1) }
    else -> { _, _ -> Migration2ToTarget(targetVersion = 2) }
}
