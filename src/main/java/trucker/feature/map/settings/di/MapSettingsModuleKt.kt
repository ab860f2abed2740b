package trucker.feature.map.settings.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.map.settings.domain.MapSettingsUseCase

/**
 * Every entry uses factoryOf, so each injection builds a new instance and no use case is shared as
 * a singleton. Constructor arguments are resolved from other Koin definitions when an instance is
 * requested, so a missing dependency fails at that point, not at startup.
 */
val mapSettingsModule = module {
    factoryOf(MapSettingsUseCase::OpenTerrainSettings)
    factoryOf(MapSettingsUseCase::OpenTextSizeSettings)
    factoryOf(MapSettingsUseCase::OpenTrafficFlowSettings)
    factoryOf(MapSettingsUseCase::OpenVehicleRestrictionSettings)
    factoryOf(MapSettingsUseCase::OpenRoadExitLabelsSettings)
    factoryOf(MapSettingsUseCase::OpenLandmarksSettings)

    factoryOf(MapSettingsUseCase::LoadTerrainDisabled)
    factoryOf(MapSettingsUseCase::LoadShadowsDisabled)
    factoryOf(MapSettingsUseCase::LoadExtrudedBuildingsDisabled)
    factoryOf(MapSettingsUseCase::LoadBuildingFootprintsDisabled)
    factoryOf(MapSettingsUseCase::ObserveBuildingFootprints)
    factoryOf(MapSettingsUseCase::StoreBuildingFootprints)
    factoryOf(MapSettingsUseCase::LoadEnvironmentalZonesDisabled)

    factoryOf(MapSettingsUseCase::ObserveEnvironmentalZones)
    factoryOf(MapSettingsUseCase::LoadCongestionZonesDisabled)
    factoryOf(MapSettingsUseCase::ObserveCongestionZones)
    factoryOf(MapSettingsUseCase::StoreCongestionZones)
    factoryOf(MapSettingsUseCase::LoadTrafficFlowDisabled)
    factoryOf(MapSettingsUseCase::LoadTrafficIncidentsDisabled)
    factoryOf(MapSettingsUseCase::LoadVehicleRestrictionDisabled)

    // Weather
    factoryOf(MapSettingsUseCase::LoadWeatherDisabled)
    factoryOf(MapSettingsUseCase::ObserveWeather)
    factoryOf(MapSettingsUseCase::StoreWeather)

    factoryOf(MapSettingsUseCase::LoadTruckPreferredRoadsDisabled)
    factoryOf(MapSettingsUseCase::ObserveTruckPreferredRoads)
    factoryOf(MapSettingsUseCase::StoreTruckPreferredRoads)
    factoryOf(MapSettingsUseCase::LoadRoadExitLabelsDisabled)
    factoryOf(MapSettingsUseCase::LoadSafetyCamerasDisabled)
    factoryOf(MapSettingsUseCase::LoadLandmarksDisabled)

    // Its position here is free: Koin resolves definitions lazily, not in declaration order.
    factoryOf(MapSettingsUseCase::LoadDisabledMapSettings)
}
