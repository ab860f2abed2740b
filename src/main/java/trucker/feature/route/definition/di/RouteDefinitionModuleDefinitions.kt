package trucker.feature.route.definition.di

import org.koin.core.module.Module
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel
import trucker.feature.route.definition.system.WaypointStrokeColorFormat

/**
 * The definitions of the route definition module: the view models of route definition and of the
 * place search that defines a waypoint, each built anew per screen.
 */
object RouteDefinitionModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        factory { RouteDefinitionViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { WaypointDefinitionViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { WaypointStrokeColorFormat() }
        Unit
    }
}
