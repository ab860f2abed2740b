package trucker.feature.route.plan.di

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.common.route.definition.domain.RoutePlannerUseCase

/**
 * The registrations of RoutePlanModule.kt whose classes compile today (the planner steps that turn a
 * POI detail or a favourite into a waypoint). RoutePlanModule.kt, with the saved-route screens,
 * stays out until they compile; it then replaces this file.
 */
val routePlanModule = module {
    singleOf(RoutePlannerUseCase::PoiDetailToReal)
    singleOf(RoutePlannerUseCase::FavoriteToReal)
}
