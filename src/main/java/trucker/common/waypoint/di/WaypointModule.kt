/*
 * Declares one Koin module that registers the waypoint and weigh-station use cases, formatters,
 * depots, repositories and a remote resource, each as a singleton. Every entry uses singleOf, so
 * Koin builds the instance on first request by calling the referenced constructor and pulling each
 * constructor parameter from other definitions in the container. Since singletons are created
 * lazily when first requested, the order of entries here does not decide construction order.
 */
package trucker.common.waypoint.di

import org.koin.dsl.module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import trucker.common.waypoint.data.ErrorWaypointsRepositoryImpl
import trucker.common.waypoint.data.InitialWaypointsDepot
import trucker.common.waypoint.data.InitialWaypointsRepositoryImpl
import trucker.common.waypoint.data.RemainWaypointsDepot
import trucker.common.waypoint.data.RemainWaypointsRepositoryImpl
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.ErrorWaypointsRepository
import trucker.common.waypoint.domain.ErrorWaypointsUseCase
import trucker.common.waypoint.domain.InitialWaypointsRepository
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.RemainWaypointsRepository
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.common.waypoint.presentation.WaypointAddressStateFormat
import trucker.common.waypoint.presentation.WaypointNameFormat
import trucker.common.weigh.station.data.WeighStationStatusRemoteResource

val waypointModule = module {
    // Registered without bind, so it can be injected only as its concrete type.
    singleOf(::RemainWaypointsDepot)
    // Each nested class such as Store, Load or Clear is its own type, so each gets its own
    // singleton even under the same outer name.
    singleOf(RemainWaypointsUseCase::Store)
    singleOf(RemainWaypointsUseCase::Load)
    singleOf(RemainWaypointsUseCase::Clear)
    
    singleOf(InitialWaypointsUseCase::Observe)
    singleOf(InitialWaypointsUseCase::Load)
    singleOf(InitialWaypointsUseCase::Store)
    singleOf(InitialWaypointsUseCase::Clear)
    
    // Errors
    singleOf(ErrorWaypointsUseCase::Observe)
    singleOf(ErrorWaypointsUseCase::Store)
    singleOf(ErrorWaypointsUseCase::Clear)
    
    // All waypoints
    singleOf(WaypointUseCase::Observe)
    // These two formatters need all their constructor parameters registered too, or resolving them
    // fails when first requested.
    singleOf(::WaypointAddressStateFormat)
    singleOf(::WaypointNameFormat)
    singleOf(WaypointUseCase::Load)
    singleOf(WaypointUseCase::Store)
    singleOf(WaypointUseCase::Prepend)
    singleOf(WaypointUseCase::Append)
    singleOf(WaypointUseCase::Replace)
    singleOf(WaypointUseCase::Remove)
    singleOf(WaypointUseCase::Reverse)
    singleOf(WaypointUseCase::Move)
    
    // And repositories
    singleOf(::InitialWaypointsDepot)
    // Each is also bound to its interface, the type the use cases ask for.
    singleOf(::WaypointRepositoryImpl) bind WaypointRepository::class
    singleOf(::RemainWaypointsRepositoryImpl) bind RemainWaypointsRepository::class
    singleOf(::InitialWaypointsRepositoryImpl) bind InitialWaypointsRepository::class
    singleOf(::ErrorWaypointsRepositoryImpl) bind ErrorWaypointsRepository::class
    
    // And stations
    singleOf(StationStatusUseCase::Observe)
    singleOf(StationStatusUseCase::RequestUpdate)
    singleOf(StationStatusUseCase::UpdateStatus)
    // Like the depots, this has no bind, so it is resolvable only by its concrete class.
    singleOf(::WeighStationStatusRemoteResource)
}
