/*
 * Builds location, GPS, permission, lock and job-board objects on request from a numeric id, in
 * the shape of a Koin definition function that takes a scope and parameters. Each id maps to one
 * constructor, and every dependency that constructor needs is fetched from the given scope by
 * type. Many ids build objects whose dependencies are built by other ids here, so a single request
 * can pull in a chain of these constructions through the scope. The order in which ids are invoked
 * does not matter, because each dependency is looked up by type rather than by id.
 */
package trucker.common.location.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.SettingController
import trucker.common.job.offer.data.AppliedJobListRepositoryImpl
import trucker.common.job.offer.data.AppliedJobsDepot
import trucker.common.job.offer.data.JobApplicationConverter
import trucker.common.job.offer.data.JobApplyInfoRepositoryImpl
import trucker.common.job.offer.data.JobBoardRemoteRepositoryImpl
import trucker.common.job.offer.data.JobBoardRemoteResource
import trucker.common.job.offer.domain.AppliedJobListRepository
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.location.data.LocationConverter
import trucker.common.location.domain.GpsSignalRepository
import trucker.common.location.domain.GpsSignalUseCase
import trucker.common.location.domain.LocationDeniedUseCase
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationNavigation
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationServicesUseCase
import trucker.common.location.domain.LocationSettingsController
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.domain.SystemGpsSignalUseCase
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.network.data.JobsApiClient
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.storage.data.SettingsStorage

/**
 * The classId is fixed when the object is created, so a given instance takes the same branch on
 * every invoke and always builds the same kind of object.
 */
class LocationDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * The parameters holder is never read, so every value comes from scope lookups. Each call
   * returns a newly constructed object. A scope.get for a type that has no Koin definition throws
   * instead of returning null.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    return when (classId) {
      0 -> LocationConverter(scope.get<CoordinateConverter>())
      // Ids 1 to 3 all depend on AppliedJobListRepository. Id 5 builds that repository's
      // implementation from the AppliedJobsDepot of id 8, which in turn wraps SettingsStorage.
      1 -> JobBoardUseCase.ObserveAppliedJobs(scope.get<AppliedJobListRepository>())
      2 -> JobBoardUseCase.StoreAppliedJob(scope.get<AppliedJobListRepository>())
      3 -> JobBoardUseCase.RemoveAppliedJob(scope.get<AppliedJobListRepository>())
      4 -> JobBoardRemoteRepositoryImpl(
        scope.get<Context>(),
        scope.get<JobApplicationConverter>(),
        scope.get<JobBoardRemoteResource>(),
      )
      5 -> AppliedJobListRepositoryImpl(scope.get<AppliedJobsDepot>())
      6 -> JobApplyInfoRepositoryImpl()
      7 -> JobBoardRemoteResource(scope.get<JobsApiClient>())
      8 -> AppliedJobsDepot(scope.get<SettingsStorage>())
      // Needs the LocationLockUseCase.Observe that locationModule registers as a single, so every
      // instance built here shares one Observe object within a Koin container.
      9 -> LocationLockUseCase.ObserveLocationLockedUpdates(
        scope.get<LocationUseCase.Observe>(),
        scope.get<MapOutlookUseCase.Update>(),
        scope.get<LocationLockUseCase.Observe>(),
      )
      // Its only dependency is the type built by id 9. Resolving id 10 therefore also builds an
      // ObserveLocationLockedUpdates and its three dependencies.
      10 -> LocationLockUseCase.EstablishLockUpdates(scope.get<LocationLockUseCase.ObserveLocationLockedUpdates>())
      11 -> LocationUnavailableUseCase.CloseDescription(scope.get<LocationNavigation>())
      12 -> LocationUnavailableUseCase.OpenNoFixDescription(scope.get<LocationNavigation>())
      13 -> LocationUnavailableUseCase.OpenNoPermissionDescription(scope.get<LocationNavigation>())
      // The permission Check it receives is the type built by id 15. Request under id 16 reuses
      // that same Check type alongside analytics logging.
      14 -> LocationPermissionUseCase.Observe(
        scope.get<LocationPermissionUseCase.Check>(),
        scope.get<PermissionUseCase.ObserveUpdates>(),
      )
      15 -> LocationPermissionUseCase.Check(scope.get<PermissionUseCase.Check>())
      16 -> LocationPermissionUseCase.Request(
        scope.get<LocationPermissionUseCase.Check>(),
        scope.get<PermissionUseCase.Request>(),
        scope.get<AnalyticUseCase.LogEvent>(),
      )
      17 -> GpsSignalUseCase.Observe(scope.get<GpsSignalRepository>())
      18 -> SystemGpsSignalUseCase.Observe(scope.get<SystemGpsSignalRepository>())
      19 -> LocationDeniedUseCase.Close(scope.get<LocationNavigation>())
      20 -> LocationDeniedUseCase.Open(scope.get<LocationNavigation>())
      21 -> LocationDeniedUseCase.OpenSettings(
        scope.get<SettingController>(),
        scope.get<LocationNavigation>(),
      )
      22 -> LocationServicesUseCase.RequestEnable(scope.get<LocationSettingsController>())
      23 -> LocationServicesUseCase.OpenDescription(scope.get<LocationNavigation>())
      24 -> LocationServicesUseCase.CloseDescription(scope.get<LocationNavigation>())
      25 -> LocationServicesUseCase.OpenSettings(
        scope.get<SettingController>(),
        scope.get<LocationNavigation>(),
      )
      26 -> LocationUseCase.Observe(scope.get<LocationRepository>())
      27 -> LocationUseCase.Load(scope.get<LocationRepository>())
      28 -> LocationUseCase.RequestFreshFix(scope.get<LocationRepository>())
      else -> LocationUseCase.SignificantChanges(scope.get<LocationUseCase.Observe>())
    }
  }
}
