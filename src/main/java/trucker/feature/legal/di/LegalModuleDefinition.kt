/*
 * Builds one of thirty dependency kinds for the legal, map-content and map-settings features,
 * chosen by the integer id fixed at construction. Each call to invoke pulls every constructor
 * argument from the given Koin scope with get, and that call throws if the scope has no definition
 * for a requested type. Several branches ask for types that other branches build. For example, the
 * view models consume use cases produced under earlier ids, so a consumer resolves only if the
 * scope also serves those types.
 */
package trucker.feature.legal.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.android.domain.AppUseCase
import trucker.common.android.model.ApplicationId
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.config.domain.ConfigUseCase
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.feature.legal.data.EulaSignedRepositoryImpl
import trucker.feature.legal.domain.AboutUseCase
import trucker.feature.legal.domain.EulaSignedRepository
import trucker.feature.legal.domain.EulaSignedUseCase
import trucker.feature.legal.domain.LegalNavigation
import trucker.feature.legal.domain.LegalUseCase
import trucker.feature.legal.presentation.AboutViewModel
import trucker.feature.map.content.data.MapContentRepositoryImpl
import trucker.feature.map.content.domain.MapContentRepository
import trucker.feature.map.content.domain.MapContentUseCase
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.map.settings.domain.ExtrudedBuildingsRepository
import trucker.feature.map.settings.domain.LandmarksRepository
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.map.settings.domain.RoadExitLabelsRepository
import trucker.feature.map.settings.domain.SafetyCamerasRepository
import trucker.feature.map.settings.domain.ShadowsRepository
import trucker.feature.map.settings.domain.TerrainRepository
import trucker.feature.map.settings.domain.TrafficFlowRepository
import trucker.feature.map.settings.domain.TrafficIncidentsRepository
import trucker.feature.map.settings.domain.VehicleRestrictionRepository
import trucker.feature.restriction.domain.RestrictionRepository
import trucker.feature.restriction.domain.RestrictionUseCase
import trucker.feature.traffic.info.domain.TrafficInfoRepository
import trucker.feature.traffic.info.domain.TrafficInfoUseCase
import trucker.feature.traffic.info.presentation.TrafficImpactFormat
import trucker.feature.traffic.info.presentation.TrafficTypeFormat
import trucker.feature.traffic.info.presentation.TrafficTypeIconFormat

/**
 * Koin single definition factory; [classId] selects which dependency is built,
 * each constructor argument being resolved from the [Scope] in order.
 */
class LegalModuleDefinition(private val classId: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Constructs a new instance on every call. Whether that instance is later reused depends on
     * how the scope registered this factory.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The id is matched by exact value. Any id without its own branch, for example 29 or -1,
        // falls through to else and builds StoreVehicleRestriction.
        return when (classId) {
            // Ids 1 and 2 ask for the EulaSignedRepository type rather than this class, so whether
            // they get this object depends on how the scope binds that type.
            0 -> EulaSignedRepositoryImpl(
                scope.get<SettingsStorage>()
            )
            
            1 -> EulaSignedUseCase.Store(
                scope.get<EulaSignedRepository>()
            )
            
            // Store and Load request the same repository type, so both read and write through
            // whatever single binding the scope returns for it.
            2 -> EulaSignedUseCase.Load(
                scope.get<EulaSignedRepository>()
            )
            
            // OpenInformation and OpenDebug depend only on LegalNavigation, which none of these
            // branches builds.
            3 -> LegalUseCase.OpenInformation(
                scope.get<LegalNavigation>()
            )
            
            4 -> LegalUseCase.OpenDebug(
                scope.get<LegalNavigation>()
            )
            
            // ConfigUseCase.StringParam is the only dependency from which the year is obtained.
            5 -> LegalUseCase.CopyrightYear(
                scope.get<ConfigUseCase.StringParam>()
            )
            
            // Arguments are resolved left to right in this order. The three LegalUseCase types are
            // the ones ids 3, 4 and 5 build, while the dev-tools, application metadata and restart
            // dependencies must come from elsewhere in the scope.
            6 -> AboutViewModel(
                scope.get<DevToolsUseCase.Observe>(),
                scope.get<DevToolsUseCase.Enable>(),
                scope.get<ApplicationVersion>(),
                scope.get<ApplicationId>(),
                scope.get<BuildType>(),
                scope.get<LegalUseCase.CopyrightYear>(),
                scope.get<LegalUseCase.OpenInformation>(),
                scope.get<LegalUseCase.OpenDebug>(),
                scope.get<AboutUseCase.ShowRestartApp>(),
                scope.get<AppUseCase.RestartApp>()
            )
            
            // Combines two observation sources, traffic info and restrictions. Clear at id 9 pairs
            // the matching clear use cases in the same order.
            7 -> MapContentUseCase.Observe(
                scope.get<TrafficInfoUseCase.Observe>(),
                scope.get<RestrictionUseCase.Observe>()
            )
            
            // Unlike Observe and Clear, storing goes through one MapContentRepository rather than
            // the two feature use cases.
            8 -> MapContentUseCase.Store(
                scope.get<MapContentRepository>()
            )
            
            9 -> MapContentUseCase.Clear(
                scope.get<TrafficInfoUseCase.Clear>(),
                scope.get<RestrictionUseCase.Clear>()
            )
            
            // The argument order here is restriction repository first, then traffic info, which is
            // the reverse of the use case order in ids 7 and 9.
            10 -> MapContentRepositoryImpl(
                scope.get<RestrictionRepository>(),
                scope.get<TrafficInfoRepository>()
            )
            
            // The first two arguments are the types ids 7 and 9 build.
            11 -> MapContentViewModel(
                scope.get<MapContentUseCase.Observe>(),
                scope.get<MapContentUseCase.Clear>(),
                scope.get<TrafficImpactFormat>(),
                scope.get<TrafficTypeFormat>(),
                scope.get<TrafficTypeIconFormat>()
            )
            
            // No branch builds ObserveExtrudedBuildings, so the instance that id 22 needs must be
            // resolved from elsewhere.
            12 -> MapSettingsUseCase.StoreExtrudedBuildings(
                scope.get<ExtrudedBuildingsRepository>()
            )
            
            // Observe settings follow one pattern: a repository plus a Load…Disabled use case. The
            // matching Store takes only the same repository type, as ids 13 and 14 do for
            // landmarks.
            13 -> MapSettingsUseCase.ObserveLandmarks(
                scope.get<LandmarksRepository>(),
                scope.get<MapSettingsUseCase.LoadLandmarksDisabled>()
            )
            
            14 -> MapSettingsUseCase.StoreLandmarks(
                scope.get<LandmarksRepository>()
            )
            
            15 -> MapSettingsUseCase.ObserveRoadExitLabels(
                scope.get<RoadExitLabelsRepository>(),
                scope.get<MapSettingsUseCase.LoadRoadExitLabelsDisabled>()
            )
            
            16 -> MapSettingsUseCase.StoreRoadExitLabels(
                scope.get<RoadExitLabelsRepository>()
            )
            
            17 -> MapSettingsUseCase.ObserveSafetyCameras(
                scope.get<SafetyCamerasRepository>(),
                scope.get<MapSettingsUseCase.LoadSafetyCamerasDisabled>()
            )
            
            18 -> MapSettingsUseCase.StoreSafetyCameras(
                scope.get<SafetyCamerasRepository>()
            )
            
            19 -> MapSettingsUseCase.ObserveShadows(
                scope.get<ShadowsRepository>(),
                scope.get<MapSettingsUseCase.LoadShadowsDisabled>()
            )
            
            20 -> MapSettingsUseCase.StoreShadows(
                scope.get<ShadowsRepository>()
            )
            
            21 -> MapSettingsUseCase.ObserveTerrain(
                scope.get<TerrainRepository>(),
                scope.get<MapSettingsUseCase.LoadTerrainDisabled>()
            )
            
            // Of these fourteen arguments, eight are types this factory builds, under ids 13, 15,
            // 17, 19, 21, 24, 26 and 28. The other six, such as ObserveWeather and
            // ObserveTruckPreferredRoads, must be resolvable elsewhere in the scope.
            22 -> MapSettingsUseCase.ObserveMapSettings(
                scope.get<MapSettingsUseCase.ObserveWeather>(),
                scope.get<MapSettingsUseCase.ObserveTrafficFlow>(),
                scope.get<MapSettingsUseCase.ObserveTrafficIncidents>(),
                scope.get<MapSettingsUseCase.ObserveVehicleRestriction>(),
                scope.get<MapSettingsUseCase.ObserveSafetyCameras>(),
                scope.get<MapSettingsUseCase.ObserveRoadExitLabels>(),
                scope.get<MapSettingsUseCase.ObserveEnvironmentalZones>(),
                scope.get<MapSettingsUseCase.ObserveCongestionZones>(),
                scope.get<MapSettingsUseCase.ObserveBuildingFootprints>(),
                scope.get<MapSettingsUseCase.ObserveExtrudedBuildings>(),
                scope.get<MapSettingsUseCase.ObserveTerrain>(),
                scope.get<MapSettingsUseCase.ObserveLandmarks>(),
                scope.get<MapSettingsUseCase.ObserveShadows>(),
                scope.get<MapSettingsUseCase.ObserveTruckPreferredRoads>()
            )
            
            // StoreTerrain sits at 23, after the composite at 22, so ids cannot be read as
            // Observe/Store pairs by position.
            23 -> MapSettingsUseCase.StoreTerrain(
                scope.get<TerrainRepository>()
            )
            
            24 -> MapSettingsUseCase.ObserveTrafficFlow(
                scope.get<TrafficFlowRepository>(),
                scope.get<MapSettingsUseCase.LoadTrafficFlowDisabled>()
            )
            
            25 -> MapSettingsUseCase.StoreTrafficFlow(
                scope.get<TrafficFlowRepository>()
            )
            
            26 -> MapSettingsUseCase.ObserveTrafficIncidents(
                scope.get<TrafficIncidentsRepository>(),
                scope.get<MapSettingsUseCase.LoadTrafficIncidentsDisabled>()
            )
            
            27 -> MapSettingsUseCase.StoreTrafficIncidents(
                scope.get<TrafficIncidentsRepository>()
            )
            
            // This is the last explicit id. StoreVehicleRestriction has no number of its own and
            // is reached by any id not matched above.
            28 -> MapSettingsUseCase.ObserveVehicleRestriction(
                scope.get<VehicleRestrictionRepository>(),
                scope.get<MapSettingsUseCase.LoadVehicleRestrictionDisabled>()
            )
            
            else -> MapSettingsUseCase.StoreVehicleRestriction(
                scope.get<VehicleRestrictionRepository>()
            )
        }
    }
}
