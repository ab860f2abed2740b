/*
 * Supplies the Koin definitions for the routing feature through a function object that takes a
 * `Module`, so the caller applies it while the module is being built. Repositories take a database
 * or route-calculation dependency. Converters and formatters take a context, and the composite
 * converters and use cases take earlier entries from this module. Every `get()` is resolved when
 * an instance is first requested, not when `invoke` runs.
 */
package trucker.common.room.di

import org.koin.core.module.Module
import org.koin.dsl.bind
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

// Registers the route repositories (as singletons bound to their interfaces),
// converters and use cases (as factories) into a Koin module.
class RouteDefinitionsInstaller : (Module) -> Unit {

    /**
     * Only adds definitions to the given module. No repository, converter or use case is built
     * until a consumer asks for one.
     */
    override fun invoke(module: Module) {
        // `single` keeps one shared instance for the lifetime of the Koin container. `bind` also
        // makes that instance available under the interface type, not only the implementation
        // type.
        module.single {
            SelectedRouteTagRepositoryImpl(
                database = get(),
            )
        } bind SelectedRouteTagRepository::class
        module.single {
            CalculateRouteRepositoryImpl(
                calculateRoute = get(),
            )
        } bind CalculateRouteRepository::class
        module.single {
            GovernedSpeedRepositoryImpl(
                database = get(),
            )
        } bind GovernedSpeedRepository::class
        // `factory` creates a new converter on every request, so nothing here keeps state between
        // uses.
        module.factory {
            ManeuverTurnConverter(
                context = get(),
            )
        }
        module.factory {
            ManeuverIconConverter(
                context = get(),
            )
        }
        // Its turn and icon converters come from the two factories above, so each
        // `ManeuverConverter` gets fresh copies of both.
        module.factory {
            ManeuverConverter(
                converterTurn = get(),
                converterIcon = get(),
            )
        }
        module.factory {
            WaypointTimeZoneConverter(
                context = get(),
            )
        }
        module.factory {
            RouteDataConverter(
                context = get(),
            )
        }
        module.factory {
            RouteConverter(
                converterRoute = get(),
            )
        }
        module.factory {
            RouteDetailConverter(
                context = get(),
            )
        }
        // Puts together the maneuver, time-zone and route-data converters registered above. Each
        // is resolved by its parameter type, so a missing registration fails only when this
        // converter is first requested.
        module.factory {
            SimpleRouteConverter(
                converterManeuver = get(),
                converterTimeZone = get(),
                converterRouteData = get(),
            )
        }
        module.factory {
            SignpostConverter(
                converterManeuver = get(),
            )
        }
        // `get()` matches each parameter by its declared type. A use case that asks for a
        // repository interface receives the single instance bound above.
        module.factory {
            GovernedSpeedUseCase.Observe(
                repository = get(),
            )
        }
        module.factory {
            GovernedSpeedUseCase.Load(
                repository = get(),
            )
        }
        module.factory {
            GovernedSpeedUseCase.Store(
                repository = get(),
            )
        }
        // `configuration` is not defined in this module. Koin throws when resolving `Reset` or
        // `Enabled` unless another loaded module provides that type.
        module.factory {
            GovernedSpeedUseCase.Reset(
                repository = get(),
                configuration = get(),
            )
        }
        module.factory {
            GovernedSpeedUseCase.Enabled(
                repository = get(),
                configuration = get(),
            )
        }
        module.factory {
            SelectedRouteTagUseCase.Observe(
                repository = get(),
            )
        }
        module.factory {
            SelectedRouteTagUseCase.Load(
                repository = get(),
                configuration = get(),
            )
        }
        module.factory {
            SelectedRouteTagUseCase.SwitchTo(
                repository = get(),
            )
        }
        module.factory {
            SelectedRouteTagUseCase.Reset(
                repository = get(),
                configuration = get(),
            )
        }
        // Takes both the selected-tag repository and the route-calculation repository, which are
        // resolved by their separate parameter types.
        module.factory {
            CalculateRouteUseCase(
                repositorySelectedTag = get(),
                repositoryRoute = get(),
            )
        }
        // A presentation-layer formatter that needs only a context. As a factory, it is rebuilt on
        // every request.
        module.factory {
            ManeuverDirectionFormat(
                context = get(),
            )
        }
    }
}
