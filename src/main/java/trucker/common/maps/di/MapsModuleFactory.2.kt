/*
 * Builds one object per call by mapping a numeric class id to a constructor from the maps and
 * location layers, and resolving that constructor's arguments from the Koin scope it is given. An
 * instance is created for a fixed id and then invoked with a scope and a parameter holder, which
 * is the shape Koin expects of a definition function. Dependencies reach each object only through
 * that scope. Use cases receive repositories, and some use cases also receive other use cases: the
 * batch outlook updater gets an outlook update, and lock gets both the update and a location
 * loader. Those inner types must therefore also be resolvable in the same scope.
 */
package trucker.common.maps.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.location.data.LocationConverter
import trucker.common.location.data.LocationLockRepositoryImpl
import trucker.common.location.data.LocationRepositoryImpl
import trucker.common.location.data.SystemGpsSignalRepositoryImpl
import trucker.common.location.device.LocationSettingsControllerImpl
import trucker.common.location.domain.LocationDeniedUseCase
import trucker.common.location.domain.LocationLockRepository
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationServicesUseCase
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.here.GpsSignalRepositoryImpl
import trucker.common.location.presentation.LocationPermissionDeniedViewModel
import trucker.common.location.presentation.LocationServicesOffViewModel
import trucker.common.location.presentation.NoLocationFixDescriptionViewModel
import trucker.common.location.presentation.NoLocationPermissionDescriptionViewModel
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.LocationResource
import trucker.common.maps.domain.MapModeRepository
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookRepository
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.domain.MapTypeRepository
import trucker.common.maps.domain.ShowRestrictionLineRepository
import trucker.common.maps.domain.TextSizeRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue

/**
 * classId is fixed at construction and selects the single type this instance ever produces. Ids 0
 * to 28 each name one type, and any other value, such as 29 or -1, falls through to the outlook
 * center loader.
 */
class MapsModuleFactory(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, so a caller must cast it to the type its id selects. Every branch
     * calls a constructor, so each call builds a new object, and any reuse is up to whoever holds
     * this function.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Kotlin evaluates constructor arguments left to right, so each branch looks up its
        // dependencies in the order they are written. For example, id 3 resolves the lock
        // repository, then the permission request, the location loader and the outlook update,
        // before the lock use case is created.
        return when (classId) {
            0 -> CoordinateConverter()
            // The GPS update observer combines three sources: the permission observer, the
            // location repository and the system GPS signal repository.
            1 -> LocationUpdateUseCase.Observe(scope.resolve<LocationPermissionUseCase.Observe>(LocationPermissionUseCase.Observe::class, null, null), scope.resolve<LocationRepository>(LocationRepository::class, null, null), scope.resolve<SystemGpsSignalRepository>(SystemGpsSignalRepository::class, null, null))
            2 -> LocationLockUseCase.Observe(scope.resolve<LocationLockRepository>(LocationLockRepository::class, null, null), scope.resolve<LocationPermissionUseCase.Observe>(LocationPermissionUseCase.Observe::class, null, null))
            // Locking needs the outlook update as well as the lock repository, so building id 3
            // also resolves the same use case type that id 27 constructs.
            3 -> LocationLockUseCase.Lock(scope.resolve<LocationLockRepository>(LocationLockRepository::class, null, null), scope.resolve<LocationPermissionUseCase.Request>(LocationPermissionUseCase.Request::class, null, null), scope.resolve<LocationUseCase.Load>(LocationUseCase.Load::class, null, null), scope.resolve<MapOutlookUseCase.Update>(MapOutlookUseCase.Update::class, null, null))
            4 -> LocationLockUseCase.Unlock(scope.resolve<LocationLockRepository>(LocationLockRepository::class, null, null))
            5 -> LocationRepositoryImpl(scope.resolve<LocationResource>(LocationResource::class, null, null), scope.resolve<LocationConverter>(LocationConverter::class, null, null))
            6 -> LocationLockRepositoryImpl(scope.resolve<SettingsStorage>(SettingsStorage::class, null, null))
            7 -> GpsSignalRepositoryImpl()
            // This is the only branch that takes an Android Context, which is looked up from the
            // scope by class.
            8 -> SystemGpsSignalRepositoryImpl(scope.resolve<Context>(Context::class, null, null))
            9 -> {
                // The queue is resolved before the events source, but passed second
                val queue = scope.resolve<ActivityQueue>(ActivityQueue::class, null, null)
                // Inlining the queue lookup into this call would resolve the events source first,
                // because arguments are evaluated in the order they are written.
                LocationSettingsControllerImpl(scope.resolve<ActivityEventsSource>(ActivityEventsSource::class, null, null), queue)
            }
            10 -> NoLocationFixDescriptionViewModel(scope.resolve<LocationUnavailableUseCase.CloseDescription>(LocationUnavailableUseCase.CloseDescription::class, null, null))
            11 -> LocationPermissionDeniedViewModel(scope.resolve<LocationDeniedUseCase.Close>(LocationDeniedUseCase.Close::class, null, null), scope.resolve<LocationDeniedUseCase.OpenSettings>(LocationDeniedUseCase.OpenSettings::class, null, null))
            12 -> NoLocationPermissionDescriptionViewModel(scope.resolve<LocationPermissionUseCase.Request>(LocationPermissionUseCase.Request::class, null, null), scope.resolve<LocationUnavailableUseCase.CloseDescription>(LocationUnavailableUseCase.CloseDescription::class, null, null), scope.resolve<LocationDeniedUseCase.Open>(LocationDeniedUseCase.Open::class, null, null))
            13 -> LocationServicesOffViewModel(scope.resolve<LocationServicesUseCase.CloseDescription>(LocationServicesUseCase.CloseDescription::class, null, null), scope.resolve<LocationServicesUseCase.OpenSettings>(LocationServicesUseCase.OpenSettings::class, null, null))
            // Ids 14 to 16 all wrap the same repository type and differ only in which mode use
            // case they return.
            14 -> MapModeUseCase.Store(scope.resolve<MapModeRepository>(MapModeRepository::class, null, null))
            15 -> MapModeUseCase.Reset(scope.resolve<MapModeRepository>(MapModeRepository::class, null, null))
            16 -> MapModeUseCase.Load(scope.resolve<MapModeRepository>(MapModeRepository::class, null, null))
            // The scheme observer takes the three per-setting observers built by ids 20, 18 and
            // 23, passed in the order map type, text size, restriction line. Each of those in turn
            // wraps one settings repository.
            17 -> MapSchemeUseCase.Observe(scope.resolve<MapSchemeUseCase.ObserveMapType>(MapSchemeUseCase.ObserveMapType::class, null, null), scope.resolve<MapSchemeUseCase.ObserveTextSize>(MapSchemeUseCase.ObserveTextSize::class, null, null), scope.resolve<MapSchemeUseCase.ObserveShowRestrictionLine>(MapSchemeUseCase.ObserveShowRestrictionLine::class, null, null))
            18 -> MapSchemeUseCase.ObserveTextSize(scope.resolve<TextSizeRepository>(TextSizeRepository::class, null, null))
            19 -> MapSchemeUseCase.StoreTextSize(scope.resolve<TextSizeRepository>(TextSizeRepository::class, null, null))
            20 -> MapSchemeUseCase.ObserveMapType(scope.resolve<MapTypeRepository>(MapTypeRepository::class, null, null))
            21 -> MapSchemeUseCase.SwitchMapType(scope.resolve<MapTypeRepository>(MapTypeRepository::class, null, null))
            22 -> MapSchemeUseCase.StoreMapType(scope.resolve<MapTypeRepository>(MapTypeRepository::class, null, null))
            23 -> MapSchemeUseCase.ObserveShowRestrictionLine(scope.resolve<ShowRestrictionLineRepository>(ShowRestrictionLineRepository::class, null, null))
            24 -> MapSchemeUseCase.StoreShowRestrictionLine(scope.resolve<ShowRestrictionLineRepository>(ShowRestrictionLineRepository::class, null, null))
            25 -> MapOutlookUseCase.Observe(scope.resolve<MapOutlookRepository>(MapOutlookRepository::class, null, null))
            26 -> MapOutlookUseCase.Store(scope.resolve<MapOutlookRepository>(MapOutlookRepository::class, null, null))
            27 -> MapOutlookUseCase.Update(scope.resolve<MapOutlookRepository>(MapOutlookRepository::class, null, null))
            // The batch updater receives an outlook update use case rather than the repository, so
            // it reaches the repository only through the type that id 27 builds.
            28 -> MapOutlookUseCase.UpdateBatch(scope.resolve<MapOutlookUseCase.Update>(MapOutlookUseCase.Update::class, null, null))
            else -> MapOutlookUseCase.LoadCenter(scope.resolve<MapOutlookRepository>(MapOutlookRepository::class, null, null))
        }
    }
}
