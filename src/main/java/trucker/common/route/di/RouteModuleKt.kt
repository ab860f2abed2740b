package trucker.common.route.di

import org.koin.core.module.Module
import org.koin.dsl.module
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.maps.data.CoordinateConverter
import trucker.common.route.data.CalculateRouteRepositoryImpl
import trucker.common.route.data.GovernedSpeedRepositoryImpl
import trucker.common.route.data.ManeuverConverter
import trucker.common.route.data.ManeuverIconConverter
import trucker.common.route.data.ManeuverTurnConverter
import trucker.common.route.data.RouteConverter
import trucker.common.route.data.RouteDataConverter
import trucker.common.route.data.RouteDetailConverter
import trucker.common.route.data.SelectedRouteTagRepositoryImpl
import trucker.common.route.data.SignpostConverter
import trucker.common.route.data.SimpleRouteConverter
import trucker.common.route.data.WaypointTimeZoneConverter
import trucker.common.route.definition.data.NewWaypointPlacementRepositoryImpl
import trucker.common.route.definition.data.WaypointDefinitionModeRepositoryImpl
import trucker.common.route.definition.data.WaypointPlacementRepositoryImpl
import trucker.common.route.definition.device.ActivityResumeControllerImpl
import trucker.common.route.definition.domain.ActivityResumeController
import trucker.common.route.definition.domain.NewWaypointPlacementRepository
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.WaypointDefinitionModeRepository
import trucker.common.route.definition.domain.WaypointPlacementRepository
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.route.domain.CalculateRouteRepository
import trucker.common.route.domain.CalculateRouteUseCase
import trucker.common.route.domain.GovernedSpeedRepository
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.route.domain.SelectedRouteTagRepository
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.logger.domain.RouteLoggerUseCase
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.common.storage.data.SettingsStorage

/**
 * Singles are created lazily on first get, so a definition may use one declared further down.
 * Types not declared here must come from another loaded module, or the first get fails.
 */
val routeModule: Module = module {
    // Bound as the interface only, so lookups must ask for SelectedRouteTagRepository, not the
    // Impl. All four tag use cases below share this one instance and see the same state.
    single<SelectedRouteTagRepository> { SelectedRouteTagRepositoryImpl() }
    single { SelectedRouteTagUseCase.Observe(get<SelectedRouteTagRepository>()) }
    single { SelectedRouteTagUseCase.Load(get<SelectedRouteTagRepository>()) }
    single { SelectedRouteTagUseCase.SwitchTo(get<SelectedRouteTagRepository>()) }
    single { SelectedRouteTagUseCase.Reset(get<SelectedRouteTagRepository>()) }

    // SimpleRouteConverter is declared further down. That is fine because resolution happens at
    // first use.
    single<CalculateRouteRepository> {
        CalculateRouteRepositoryImpl(get<CoordinateConverter>(), get<SimpleRouteConverter>())
    }

    single { CalculateRouteUseCase(get<CalculateRouteRepository>()) }

    single { ManeuverTurnConverter() }
    single { ManeuverDirectionFormat() }
    single { ManeuverIconConverter() }
    // SignpostConverter is declared further down. CoordinateConverter comes from another module.
    single {
        ManeuverConverter(
            turnConverter = get<ManeuverTurnConverter>(),
            iconConverter = get<ManeuverIconConverter>(),
            signpostConverter = get<SignpostConverter>(),
            coordinateConverter = get<CoordinateConverter>()
        )
    }
    single { WaypointTimeZoneConverter(get<TimeZoneResolverRepository>()) }
    single { RouteDataConverter(get<WaypointTimeZoneConverter>()) }
    single {
        RouteConverter(
            maneuverConverter = get<ManeuverConverter>(),
            coordinateConverter = get<CoordinateConverter>(),
            routeDataConverter = get<RouteDataConverter>()
        )
    }
    single { RouteDetailConverter(get<CoordinateConverter>()) }
    single { SimpleRouteConverter() }

    single { SignpostConverter() }

    // One shared repository, so Observe sees what Store and Reset write.
    single<GovernedSpeedRepository> { GovernedSpeedRepositoryImpl(get<SettingsStorage>()) }

    single { GovernedSpeedUseCase.Observe(get<GovernedSpeedRepository>()) }
    // Enabled is declared below. Its own dependency, ConfigUseCase.BooleanParam, must be provided
    // elsewhere.
    single {
        GovernedSpeedUseCase.Load(
            governedSpeedEnabledUseCase = get<GovernedSpeedUseCase.Enabled>(),
            repository = get<GovernedSpeedRepository>(),
            analyticLogEvent = get<AnalyticUseCase.LogEvent>(),
        )
    }
    single {
        GovernedSpeedUseCase.Store(
            repository = get<GovernedSpeedRepository>(),
            analyticLogEvent = get<AnalyticUseCase.LogEvent>(),
        )
    }
    single {
        GovernedSpeedUseCase.Reset(
            repository = get<GovernedSpeedRepository>(),
            analyticLogEvent = get<AnalyticUseCase.LogEvent>(),
        )
    }
    single<GovernedSpeedUseCase.Enabled> {
        GovernedSpeedUseCase.Enabled(
            configBooleanParam = get<ConfigUseCase.BooleanParam>()
        )
    }

    // Each untyped get() resolves by the constructor parameter's type. Renaming a parameter
    // changes nothing, but changing its type changes which definition is looked up.
    single<RouteLoggerUseCase.StartRoute> {
        RouteLoggerUseCase.StartRoute(
            firebaseRouteRepository = get(),
            routeInfoRepository = get(),
            avoidUseCase = get(),
            waypointUseCase = get(),
            locationUseCase = get(),
        )
    }

    single<RouteDefinitionUseCase.AddCoordinateToRoute> {
        RouteDefinitionUseCase.AddCoordinateToRoute(
            initialWaypointsLoadUseCase = get(),
            routeDefinitionAppendUseCase = get(),
            initialWaypointsStoreUseCase = get(),
            routeCalculationUseCaseStart = get(),
        )
    }
    single<RouteDefinitionUseCase.Remove> {
        RouteDefinitionUseCase.Remove(
            waypointRemoveUseCase = get(),
            saveWaypointsUseCase = get(),
        )
    }

    single<NewWaypointPlacementRepository> {
        // The initial value is set inside the single, so every consumer's first read sees
        // FirstByPurpose, never an unset value.
        NewWaypointPlacementRepositoryImpl().apply {
            value = NewWaypointPlacement.FirstByPurpose
        }
    }
    single<WaypointPlacementRepository> { WaypointPlacementRepositoryImpl() }
    single<WaypointDefinitionModeRepository> { WaypointDefinitionModeRepositoryImpl() }

    single<ActivityResumeController> {
        ActivityResumeControllerImpl(
            activityEventsSource = get(),
        )
    }
}
