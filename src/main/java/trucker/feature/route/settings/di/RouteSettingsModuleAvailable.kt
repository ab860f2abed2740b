package trucker.feature.route.settings.di

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.route.settings.data.AvoidRepositoryImpl
import trucker.feature.route.settings.data.RouteTypeRepositoryImpl
import trucker.feature.route.settings.domain.AvoidRepository
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeRepository
import trucker.feature.route.settings.domain.RouteTypeUseCase

/**
 * The route settings registrations of RouteSettingsModule.kt whose classes compile today (avoid
 * options and route type, which route planning and the POI details read). RouteSettingsModule.kt
 * also registers the route selection screen's classes and stays out until they compile; it then
 * replaces this file.
 */
val routeSettingsModule = module {
    singleOf(::AvoidRepositoryImpl) { bind<AvoidRepository>() }
    singleOf(AvoidUseCase::Observe)
    singleOf(AvoidUseCase::Load)
    singleOf(AvoidUseCase::Enable)
    singleOf(AvoidUseCase::Disable)
    singleOf(RouteTypeUseCase::Observe)
    singleOf(RouteTypeUseCase::Load)
    singleOf(RouteTypeUseCase::Store)
    singleOf(::RouteTypeRepositoryImpl) { bind<RouteTypeRepository>() }
}
