/*
 * Declares the Koin definitions that wire the route feature: selected-route-tag and governed-speed
 * repositories with their use cases, route calculation, and the converters that build routes from
 * maneuvers, coordinates and waypoint time zones. Every entry is a single, so one shared instance
 * per Koin container is built lazily on first get and then reused. Each get resolves by type, so
 * the order of definitions inside the block does not matter. CoordinateConverter,
 * TimeZoneResolverRepository, SettingsStorage, AnalyticUseCase.LogEvent and
 * ConfigUseCase.BooleanParam must come from other modules loaded into the same container, or
 * resolution fails at runtime on first use.
 */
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
import trucker.common.route.domain.CalculateRouteRepository
import trucker.common.route.domain.CalculateRouteUseCase
import trucker.common.route.domain.GovernedSpeedRepository
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.route.domain.SelectedRouteTagRepository
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.common.storage.data.SettingsStorage

val routeModule: Module = module {
    // Bound under the interface type, so the four use cases below share this one instance; asking
    // for SelectedRouteTagRepositoryImpl by its own type would not resolve.
    single<SelectedRouteTagRepository> { SelectedRouteTagRepositoryImpl() }
    single { SelectedRouteTagUseCase.Observe(get<SelectedRouteTagRepository>()) }
    single { SelectedRouteTagUseCase.Load(get<SelectedRouteTagRepository>()) }
    single { SelectedRouteTagUseCase.SwitchTo(get<SelectedRouteTagRepository>()) }
    single { SelectedRouteTagUseCase.Reset(get<SelectedRouteTagRepository>()) }

    single<CalculateRouteRepository> {
        CalculateRouteRepositoryImpl(get<CoordinateConverter>(), get<SimpleRouteConverter>())
    }

    single { CalculateRouteUseCase(get<CalculateRouteRepository>()) }

    single { ManeuverTurnConverter() }
    // Registers the existing ManeuverDirectionFormat value as is, without constructing anything,
    // so every get returns that same reference.
    single { ManeuverDirectionFormat }
    single { ManeuverIconConverter() }
    // SignpostConverter is declared further down, which still works because this factory runs only
    // when ManeuverConverter is first requested.
    single {
        ManeuverConverter(
            get<ManeuverTurnConverter>(),
            get<ManeuverIconConverter>(),
            get<SignpostConverter>(),
            get<CoordinateConverter>()
        )
    }
    single { WaypointTimeZoneConverter(get<TimeZoneResolverRepository>()) }
    single { RouteDataConverter(get<WaypointTimeZoneConverter>()) }
    // WaypointTimeZoneConverter feeds RouteDataConverter, which this converter combines with
    // ManeuverConverter and CoordinateConverter.
    single {
        RouteConverter(
            get<ManeuverConverter>(),
            get<CoordinateConverter>(),
            get<RouteDataConverter>()
        )
    }
    single { RouteDetailConverter(get<CoordinateConverter>()) }
    single { SimpleRouteConverter() }

    single { SignpostConverter() }

    single<GovernedSpeedRepository> { GovernedSpeedRepositoryImpl(get<SettingsStorage>()) }

    single { GovernedSpeedUseCase.Observe(get<GovernedSpeedRepository>()) }
    // Load depends on the Enabled gate declared at the end, which is built from a boolean config
    // parameter.
    single {
        GovernedSpeedUseCase.Load(
            get<GovernedSpeedUseCase.Enabled>(),
            get<GovernedSpeedRepository>(),
            get<AnalyticUseCase.LogEvent>(),
        )
    }
    single {
        GovernedSpeedUseCase.Store(
            get<GovernedSpeedRepository>(),
            get<AnalyticUseCase.LogEvent>(),
        )
    }
    single {
        GovernedSpeedUseCase.Reset(
            get<GovernedSpeedRepository>(),
            get<AnalyticUseCase.LogEvent>(),
        )
    }
    single<GovernedSpeedUseCase.Enabled> {
        GovernedSpeedUseCase.Enabled(
            get<ConfigUseCase.BooleanParam>()
        )
    }
}
