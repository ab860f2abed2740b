/*
 * Declares the Koin module that wires the map and location layers: view models depend on use
 * cases, use cases on repositories, and repositories on resources, storage or a Context. A single
 * definition keeps one instance per Koin context, so every consumer of a repository such as
 * MapOutlookRepository sees the same state. A factory definition builds a new object on every
 * request. singleOf and factoryOf fill each constructor parameter by its type, and the explicit
 * lambdas do the same through get(), so every parameter type needs a definition in the graph.
 */
package trucker.common.maps.di

import com.google.android.gms.location.LocationServices
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.location.data.LocationLockRepositoryImpl
import trucker.common.location.data.LocationRepositoryImpl
import trucker.common.location.data.SystemGpsSignalRepositoryImpl
import trucker.common.location.device.LocationSettingsControllerImpl
import trucker.common.location.domain.GpsSignalRepository
import trucker.common.location.domain.LocationLockRepository
import trucker.common.location.domain.LocationSettingsController
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.here.GpsSignalRepositoryImpl
import trucker.common.location.presentation.LocationPermissionDeniedViewModel
import trucker.common.location.presentation.LocationServicesOffViewModel
import trucker.common.location.presentation.NoLocationFixDescriptionViewModel
import trucker.common.location.presentation.NoLocationPermissionDescriptionViewModel
import trucker.common.maps.data.BoundingBoxConverter
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.GoogleGeocoderResource
import trucker.common.maps.data.LatLngConverter
import trucker.common.maps.data.LocationResource
import trucker.common.maps.data.MapInitRepositoryImpl
import trucker.common.maps.data.MapModeRepositoryImpl
import trucker.common.maps.data.MapOutlookRepositoryImpl
import trucker.common.maps.data.MapTypeRepositoryImpl
import trucker.common.maps.data.SearchResource
import trucker.common.maps.data.ShowRestrictionLineRepositoryImpl
import trucker.common.maps.data.SpeedLimitManager
import trucker.common.maps.data.SpeedResource
import trucker.common.maps.data.TextSizeRepositoryImpl
import trucker.common.maps.domain.MapInitRepository
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.domain.MapModeRepository
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookRepository
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.domain.MapTypeRepository
import trucker.common.maps.domain.ShowRestrictionLineRepository
import trucker.common.maps.domain.TextSizeRepository
import trucker.common.maps.presentation.CoordinateFormat
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.HazMatFormat
import trucker.common.maps.presentation.MapOutlookFormat

/**
 * The repositories and resources are singles, so every screen shares one map state; the use cases,
 * converters and view models are factories.
 */
val mapsModule = module {
    // The fused location client the HERE manager falls back to.
    single { LocationServices.getFusedLocationProviderClient(androidContext()) }
    // singleOf resolves every constructor parameter by its declared type, so adding a parameter to
    // any of these classes requires a matching definition.
    singleOf(::SpeedLimitManager)
    singleOf(::LocationResource)
    singleOf(::SpeedResource)
    singleOf(::SearchResource)
    singleOf(::GoogleGeocoderResource)
    // The bind block registers one instance under both the implementation class and its interface,
    // so either lookup returns the same shared object.
    singleOf(::MapInitRepositoryImpl) { bind<MapInitRepository>() }
    singleOf(::MapModeRepositoryImpl) { bind<MapModeRepository>() }
    singleOf(::MapOutlookRepositoryImpl) { bind<MapOutlookRepository>() }
    singleOf(::TextSizeRepositoryImpl) { bind<TextSizeRepository>() }
    singleOf(::MapTypeRepositoryImpl) { bind<MapTypeRepository>() }
    singleOf(::ShowRestrictionLineRepositoryImpl) { bind<ShowRestrictionLineRepository>() }
    // The converters and formats are factories, so any state they hold lasts only as long as the
    // object that requested them.
    factoryOf(::BoundingBoxConverter)
    factoryOf(::LatLngConverter)
    factoryOf(::CoordinateFormat)
    factoryOf(::CoordinateStateFormat)
    factoryOf(::HazMatFormat)
    factoryOf(::MapOutlookFormat)
    factoryOf(MapInitUseCase::Observe)
    factoryOf(MapInitUseCase::Store)
    factoryOf(MapModeUseCase::Observe)
    factoryOf(MapOutlookUseCase::LoadZoom)
    // The three get() calls take their types from the constructor parameters: the permission
    // observer, the location repository, and the system GPS signal repository, which is the single
    // defined further down.
    factory<LocationUpdateUseCase.Observe> {
        LocationUpdateUseCase.Observe(get(), get(), get())
    }
    // Unlike the repositories registered as singles, the lock repository and the location
    // repository are factories, so each consumer gets its own instance. The location repository
    // instances all sit over the single LocationResource.
    factory<LocationLockRepository> {
        LocationLockRepositoryImpl(get())
    }
    factory<LocationLockUseCase.Observe> {
        LocationLockUseCase.Observe(get(), get())
    }
    factory<LocationLockUseCase.Lock> {
        // Lock's four arguments are, in order, the lock repository, the permission request, the
        // location loader and the outlook update. Building it therefore also builds a fresh lock
        // repository and a fresh outlook update.
        LocationLockUseCase.Lock(get(), get(), get(), get())
    }
    factory<LocationLockUseCase.Unlock> {
        LocationLockUseCase.Unlock(get())
    }
    // CoordinateConverter has no dependencies and is built anew on each request.
    factory<CoordinateConverter> {
        CoordinateConverter()
    }
    factory<LocationRepository> {
        LocationRepositoryImpl(get(), get())
    }
    // The signal repositories and the settings controller start listening when they are built,
    // so each is built once. The view models below are bound under their concrete class.
    single {
        GpsSignalRepositoryImpl()
    } bind GpsSignalRepository::class
    // The interface is this single's only declared type, so it resolves as
    // SystemGpsSignalRepository but not as its implementation class. Its one get() needs a Context
    // in the graph.
    single<SystemGpsSignalRepository> {
        SystemGpsSignalRepositoryImpl(get())
    }
    single {
        // Here the events source is resolved before the queue, the reverse of the lookup order in
        // MapsModuleFactory, and both must be defined for the controller to be built.
        LocationSettingsControllerImpl(get(), get())
    } bind LocationSettingsController::class
    // These view models are plain factories, so each request creates a new instance and this
    // module keeps no reference to it.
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
    factory<MapModeUseCase.Store> {
        MapModeUseCase.Store(get<MapModeRepository>())
    }
    factory<MapModeUseCase.Reset> {
        MapModeUseCase.Reset(get<MapModeRepository>())
    }
    factory<MapModeUseCase.Load> {
        MapModeUseCase.Load(get<MapModeRepository>())
    }
    // The combined scheme observer pulls in the three per-setting observers defined below. Each is
    // a fresh factory over one of the single repositories, so all of them read the same stored
    // settings.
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
    // The batch updater gets a fresh outlook update, which wraps the single outlook repository, so
    // batched and individual updates write to the same state.
    factory<MapOutlookUseCase.UpdateBatch> {
        MapOutlookUseCase.UpdateBatch(get<MapOutlookUseCase.Update>())
    }
    // The center loader reads the same single outlook repository that the store and update use
    // cases write to.
    factory<MapOutlookUseCase.LoadCenter> {
        MapOutlookUseCase.LoadCenter(get<MapOutlookRepository>())
    }
}
