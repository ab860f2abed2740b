package trucker.common.maps.di

import org.koin.dsl.module
import trucker.common.location.data.LocationLockRepositoryImpl
import trucker.common.location.data.LocationRepositoryImpl
import trucker.common.location.data.SystemGpsSignalRepositoryImpl
import trucker.common.location.device.LocationSettingsControllerImpl
import trucker.common.location.domain.LocationLockRepository
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.here.GpsSignalRepositoryImpl
import trucker.common.location.presentation.LocationPermissionDeniedViewModel
import trucker.common.location.presentation.LocationServicesOffViewModel
import trucker.common.location.presentation.NoLocationFixDescriptionViewModel
import trucker.common.location.presentation.NoLocationPermissionDescriptionViewModel
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.domain.MapModeRepository
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookRepository
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.domain.MapTypeRepository
import trucker.common.maps.domain.ShowRestrictionLineRepository
import trucker.common.maps.domain.TextSizeRepository

/**
 * Every binding here is a factory, so each request builds a new instance and nothing in this
 * module is shared between callers.
 */
val mapsModule = module {
    factory<LocationUpdateUseCase.Observe> {
        // Each get() resolves by the type of the matching constructor parameter. Reordering that
        // constructor's parameters needs no change here as long as their types stay distinct.
        LocationUpdateUseCase.Observe(get(), get(), get())
    }
    factory<LocationLockRepository> {
        LocationLockRepositoryImpl(get())
    }
    factory<LocationLockUseCase.Observe> {
        LocationLockUseCase.Observe(get(), get())
    }
    factory<LocationLockUseCase.Lock> {
        LocationLockUseCase.Lock(get(), get(), get(), get())
    }
    factory<LocationLockUseCase.Unlock> {
        LocationLockUseCase.Unlock(get())
    }
    factory<CoordinateConverter> {
        CoordinateConverter()
    }
    factory<LocationRepository> {
        LocationRepositoryImpl(get(), get())
    }
    // This is bound under its concrete class, not an interface, so callers must ask for
    // GpsSignalRepositoryImpl itself. The same holds for the controller and the view models below.
    factory {
        GpsSignalRepositoryImpl()
    }
    factory<SystemGpsSignalRepository> {
        SystemGpsSignalRepositoryImpl(get())
    }
    factory {
        LocationSettingsControllerImpl(get(), get())
    }
    factory {
        NoLocationFixDescriptionViewModel(get())
    }
    factory {
        LocationPermissionDeniedViewModel(get(), get())
    }
    factory {
        NoLocationPermissionDescriptionViewModel(get(), get(), get())
    }
    factory {
        LocationServicesOffViewModel(get(), get())
    }
    // None of the repository types named in these get calls has a binding in this module. Another
    // module loaded alongside it must supply them, or the factory fails the first time it is
    // resolved.
    factory<MapModeUseCase.Store> {
        MapModeUseCase.Store(get<MapModeRepository>())
    }
    factory<MapModeUseCase.Reset> {
        MapModeUseCase.Reset(get<MapModeRepository>())
    }
    factory<MapModeUseCase.Load> {
        MapModeUseCase.Load(get<MapModeRepository>())
    }
    factory<MapSchemeUseCase.Observe> {
        MapSchemeUseCase.Observe(get(), get(), get())
    }
    factory<MapSchemeUseCase.ObserveTextSize> {
        MapSchemeUseCase.ObserveTextSize(get<TextSizeRepository>())
    }
    factory<MapSchemeUseCase.StoreTextSize> {
        MapSchemeUseCase.StoreTextSize(get<TextSizeRepository>())
    }
    factory<MapSchemeUseCase.ObserveMapType> {
        MapSchemeUseCase.ObserveMapType(get<MapTypeRepository>())
    }
    factory<MapSchemeUseCase.SwitchMapType> {
        MapSchemeUseCase.SwitchMapType(get<MapTypeRepository>())
    }
    factory<MapSchemeUseCase.StoreMapType> {
        MapSchemeUseCase.StoreMapType(get<MapTypeRepository>())
    }
    factory<MapSchemeUseCase.ObserveShowRestrictionLine> {
        MapSchemeUseCase.ObserveShowRestrictionLine(get<ShowRestrictionLineRepository>())
    }
    factory<MapSchemeUseCase.StoreShowRestrictionLine> {
        MapSchemeUseCase.StoreShowRestrictionLine(get<ShowRestrictionLineRepository>())
    }
    factory<MapOutlookUseCase.Observe> {
        MapOutlookUseCase.Observe(get<MapOutlookRepository>())
    }
    factory<MapOutlookUseCase.Store> {
        MapOutlookUseCase.Store(get<MapOutlookRepository>())
    }
    factory<MapOutlookUseCase.Update> {
        MapOutlookUseCase.Update(get<MapOutlookRepository>())
    }
    // UpdateBatch takes the Update use case rather than the repository, so each batch gets its own
    // freshly built Update.
    factory<MapOutlookUseCase.UpdateBatch> {
        MapOutlookUseCase.UpdateBatch(get<MapOutlookUseCase.Update>())
    }
    factory<MapOutlookUseCase.LoadCenter> {
        MapOutlookUseCase.LoadCenter(get<MapOutlookRepository>())
    }
}
