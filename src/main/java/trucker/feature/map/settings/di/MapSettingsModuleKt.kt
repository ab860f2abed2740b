/*
 * Registers the map settings feature with Koin: the per-setting use cases as factories, one
 * repository singleton per setting bound to its domain interface, and the screens' view models.
 * Nothing is built when the module is declared. Koin constructs each entry on first request and
 * fills its constructor parameters by type from this and any other loaded module, so the order of
 * the declarations below does not matter. Use cases get a fresh instance per injection, while all
 * of them share the repository singletons, so a Store and an Observe use case for the same setting
 * reach one repository object.
 */
package trucker.feature.map.settings.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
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
import trucker.feature.map.settings.domain.BuildingFootprintsRepository
import trucker.feature.map.settings.domain.CongestionZonesRepository
import trucker.feature.map.settings.domain.EnvironmentalZonesRepository
import trucker.feature.map.settings.domain.ExtrudedBuildingsRepository
import trucker.feature.map.settings.domain.LandmarksRepository
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.map.settings.domain.RoadExitLabelsRepository
import trucker.feature.map.settings.domain.SafetyCamerasRepository
import trucker.feature.map.settings.domain.ShadowsRepository
import trucker.feature.map.settings.domain.TerrainRepository
import trucker.feature.map.settings.domain.TrafficFlowRepository
import trucker.feature.map.settings.domain.TrafficIncidentsRepository
import trucker.feature.map.settings.domain.TruckPreferredRoadsRepository
import trucker.feature.map.settings.domain.VehicleRestrictionRepository
import trucker.feature.map.settings.domain.WeatherRepository
import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.feature.map.settings.presentation.MapSettingsViewModel
import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.feature.map.settings.presentation.TextSizeViewModel
import trucker.feature.map.settings.presentation.TrafficFlowViewModel
import trucker.feature.map.settings.presentation.VehicleRestrictionViewModel

/**
 * This module must be loaded into the Koin application before any of these types are injected; a
 * parameter type that no loaded module provides fails only when that entry is first resolved, not
 * when the module loads.
 */
val mapSettingsModule = module {
    // factoryOf takes a constructor reference, here of classes nested in MapSettingsUseCase, and
    // calls get() once per constructor parameter; a new object is made on every injection, so no
    // use case instance is shared between two callers.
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

    factoryOf(MapSettingsUseCase::LoadDisabledMapSettings)

    // The rest of the use cases, the setting repositories (one each) and the screens.
    factoryOf(MapSettingsUseCase::StoreTrafficFlow)
    // Store and Observe use cases for one setting are separate factory objects; anything they have
    // in common comes only from the repository singleton they are both given.
    factoryOf(MapSettingsUseCase::ObserveTrafficFlow)
    factoryOf(MapSettingsUseCase::StoreTrafficIncidents)
    factoryOf(MapSettingsUseCase::ObserveTrafficIncidents)
    factoryOf(MapSettingsUseCase::StoreVehicleRestriction)
    factoryOf(MapSettingsUseCase::ObserveVehicleRestriction)
    factoryOf(MapSettingsUseCase::StoreSafetyCameras)
    factoryOf(MapSettingsUseCase::ObserveSafetyCameras)
    factoryOf(MapSettingsUseCase::StoreRoadExitLabels)
    factoryOf(MapSettingsUseCase::ObserveRoadExitLabels)
    factoryOf(MapSettingsUseCase::StoreEnvironmentalZones)
    factoryOf(MapSettingsUseCase::StoreExtrudedBuildings)
    factoryOf(MapSettingsUseCase::ObserveExtrudedBuildings)
    factoryOf(MapSettingsUseCase::StoreTerrain)
    factoryOf(MapSettingsUseCase::ObserveTerrain)
    factoryOf(MapSettingsUseCase::StoreLandmarks)
    factoryOf(MapSettingsUseCase::ObserveLandmarks)
    factoryOf(MapSettingsUseCase::StoreShadows)
    factoryOf(MapSettingsUseCase::ObserveShadows)
    factoryOf(MapSettingsUseCase::ObserveMapSettings)
    // singleOf keeps one instance per Koin container, created on first request, and bind adds the
    // domain interface as a second key for that same instance, so asking for WeatherRepository or
    // WeatherRepositoryImpl yields one object. Switching any of these to factoryOf would hand each
    // use case its own repository, and writes made through one would not reach the others.
    singleOf(::WeatherRepositoryImpl) { bind<WeatherRepository>() }
    singleOf(::TrafficFlowRepositoryImpl) { bind<TrafficFlowRepository>() }
    singleOf(::TrafficIncidentsRepositoryImpl) { bind<TrafficIncidentsRepository>() }
    singleOf(::VehicleRestrictionRepositoryImpl) { bind<VehicleRestrictionRepository>() }
    singleOf(::SafetyCamerasRepositoryImpl) { bind<SafetyCamerasRepository>() }
    singleOf(::RoadExitLabelsRepositoryImpl) { bind<RoadExitLabelsRepository>() }
    singleOf(::EnvironmentalZonesRepositoryImpl) { bind<EnvironmentalZonesRepository>() }
    singleOf(::CongestionZonesRepositoryImpl) { bind<CongestionZonesRepository>() }
    singleOf(::BuildingFootprintsRepositoryImpl) { bind<BuildingFootprintsRepository>() }
    singleOf(::ExtrudedBuildingsRepositoryImpl) { bind<ExtrudedBuildingsRepository>() }
    singleOf(::TerrainRepositoryImpl) { bind<TerrainRepository>() }
    singleOf(::LandmarksRepositoryImpl) { bind<LandmarksRepository>() }
    singleOf(::ShadowsRepositoryImpl) { bind<ShadowsRepository>() }
    singleOf(::TruckPreferredRoadsRepositoryImpl) { bind<TruckPreferredRoadsRepository>() }
    // 23 parameters: more than viewModelOf takes.
    viewModel { MapSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // viewModelOf resolves constructors the same way factoryOf does, with one get() per parameter,
    // but creates them through the Android ViewModel mechanism. These six screens match by name
    // the six Open...Settings use cases registered at the top.
    viewModelOf(::TrafficFlowViewModel)
    viewModelOf(::VehicleRestrictionViewModel)
    viewModelOf(::TerrainViewModel)
    viewModelOf(::TextSizeViewModel)
    viewModelOf(::RoadExitLabelsViewModel)
    viewModelOf(::LandmarksViewModel)
}
