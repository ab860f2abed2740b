/*
 * Declares the Koin module for route definition. It first applies the bindings from
 * RoomModuleRouteBindings, then registers thirty use case types as Koin factories, each paired
 * with the RouteDefinitionCommonFactory id that builds it. Koin factory definitions create a new
 * instance on every resolution, so none of these use cases is shared between injection points.
 */
package trucker.common.route.definition.di

import org.koin.core.module.Module
import org.koin.dsl.module
import trucker.common.room.di.RoomModuleRouteBindings
import trucker.common.route.definition.domain.LocationPurposeUseCase
import trucker.common.route.definition.domain.RouteCalculationRestrictionUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.RoutePlannerUseCase
import trucker.common.route.definition.domain.SaveWaypointsUseCase
import trucker.common.route.definition.domain.SelectionUseCase
import trucker.common.route.definition.domain.WaypointAssessmentUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.domain.WaypointPlacementUseCase

val routeDefinitionCommonModule = module {
  // The repositories and every use case first, then the factory-built ones, which override them.
  RoomModuleRouteBindings().invoke(this)
  // Each id must match the branch of RouteDefinitionCommonFactory.invoke that builds the stated
  // type. For example, commonFactory<SaveWaypointsUseCase>(0) would receive a
  // LocationPurposeUseCase.Cancel and fail the cast at resolution time.
  commonFactory<RouteDefinitionUseCase.SetIntent>(26)
  commonFactory<RouteDefinitionUseCase.SetIntentGlobal>(27)
  commonFactory<RouteDefinitionUseCase.Append>(28)
  // 29 has no branch of its own and reaches the else branch, which builds Replace.
  commonFactory<RouteDefinitionUseCase.Replace>(29)
  commonFactory<WaypointDefinitionUseCase.ObserveMode>(17)
  commonFactory<WaypointDefinitionUseCase.LoadMode>(16)
  commonFactory<WaypointDefinitionUseCase.LoadPlacement>(14)
  commonFactory<WaypointDefinitionUseCase.StoreMode>(18)
  commonFactory<RoutePlannerUseCase.CreateFromWaypoint>(6)
  commonFactory<RoutePlannerUseCase.Update>(7)
  commonFactory<RoutePlannerUseCase.CreateFromPoiDetail>(4)
  commonFactory<RoutePlannerUseCase.CreateFromFavorite>(5)
  commonFactory<WaypointDefinitionUseCase.Define>(11)
  commonFactory<WaypointDefinitionUseCase.DefineGlobal>(12)
  commonFactory<WaypointDefinitionUseCase.SelectPrediction>(20)
  commonFactory<WaypointDefinitionUseCase.SelectGPSCoordinate>(19)
  commonFactory<WaypointDefinitionUseCase.Close>(13)
  commonFactory<WaypointPlacementUseCase.Observe>(8)
  commonFactory<WaypointPlacementUseCase.Load>(9)
  commonFactory<WaypointDefinitionUseCase.GoToDiscoverSearch>(21)
  commonFactory<WaypointPlacementUseCase.Store>(10)
  commonFactory<WaypointAssessmentUseCase.Observe>(2)
  commonFactory<WaypointAssessmentUseCase.ObserveNoActivityCheck>(3)
  commonFactory<SelectionUseCase.SelectCoordinate>(23)
  commonFactory<LocationPurposeUseCase.Confirm>(25)
  commonFactory<LocationPurposeUseCase.Cancel>(0)
  commonFactory<LocationPurposeUseCase.Choose>(15)
  commonFactory<SelectionUseCase.Cancel>(24)
  commonFactory<RouteCalculationRestrictionUseCase.LocationCloseToStart>(22)
  commonFactory<SaveWaypointsUseCase>(1)
}

// Registers a factory whose instances are built by RouteDefinitionCommonFactory for the given id.
private inline fun <reified T : Any> Module.commonFactory(classId: Int) {
  // A new RouteDefinitionCommonFactory is created for every resolution and called with the
  // resolving scope as this. Because T is reified, the as T cast is checked against the real type.
  factory<T> { parameters -> RouteDefinitionCommonFactory(classId).invoke(this, parameters) as T }
}
