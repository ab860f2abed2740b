package trucker.common.route.reporting.di

import org.koin.dsl.module
import trucker.common.room.di.RoomModuleRegistrar

/** The route report: planning, chosen road, positions and finish of a route, sent to the server. */
val routeReportingModule = module { with(RoomModuleRegistrar()) { registerRouteReport() } }
