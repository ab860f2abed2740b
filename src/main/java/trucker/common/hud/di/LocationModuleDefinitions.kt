/*
 * Registers the location layer's objects with Koin: repositories and the settings controller as
 * shared singletons, each also bound to its interface, then use cases as factories and the
 * screens' view models. The value is an extension lambda on Module, so it registers nothing until
 * it is applied to a Module. Koin resolves each get() lazily by type, so the order of the
 * declarations does not matter. The last entry registers an analytics event processor under a
 * qualifier keyed on LocationPermissionGrantedEvent, which keeps it apart from other processors of
 * the same star-projected type.
 */
package trucker.common.hud.di

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.qualifier
import org.koin.dsl.bind
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.location.data.LocationConverter
import trucker.common.location.data.LocationLockRepositoryImpl
import trucker.common.location.data.LocationRepositoryImpl
import trucker.common.location.data.SystemGpsSignalRepositoryImpl
import trucker.common.location.device.LocationSettingsControllerImpl
import trucker.common.location.domain.GpsSignalRepository
import trucker.common.location.domain.GpsSignalUseCase
import trucker.common.location.domain.LocationDeniedUseCase
import trucker.common.location.domain.LocationLockRepository
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationServicesUseCase
import trucker.common.location.domain.LocationSettingsController
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.domain.SystemGpsSignalUseCase
import trucker.common.location.here.GpsSignalRepositoryImpl
import trucker.common.location.model.LocationPermissionGrantedEvent
import trucker.common.location.presentation.LocationPermissionDeniedViewModel
import trucker.common.location.presentation.LocationServicesOffViewModel
import trucker.common.location.presentation.NoLocationFixDescriptionViewModel
import trucker.common.location.presentation.NoLocationPermissionDescriptionViewModel

/**
 * Module with definitions of location related components, repositories, use cases and so on.
 */
val locationModuleDefinitions: Module.() -> Unit = {
    single {
        // Created once, on first request. Because of the bind, anyone asking for
        // LocationRepository gets this same instance. androidContext() throws if the Koin
        // application was started without an Android context.
        LocationRepositoryImpl(
            context = androidContext(),
            analytics = get()
        )
    } bind LocationRepository::class
    single {
        // get() here resolves LocationRepository, the singleton declared above, so lock state is
        // built on the same repository instance every other consumer sees.
        LocationLockRepositoryImpl(
            locationRepository = get()
        )
    } bind LocationLockRepository::class
    single {
        // Bound separately from the system repository below. Each interface resolves to its own
        // singleton, even though both take only the context.
        GpsSignalRepositoryImpl(
            context = androidContext()
        )
    } bind GpsSignalRepository::class
    single {
        // Takes only the Android context and is otherwise independent of the location repository.
        SystemGpsSignalRepositoryImpl(
            context = androidContext()
        )
    } bind SystemGpsSignalRepository::class
    single {
        // Kept as a singleton like the repositories, so every use case that needs the controller
        // receives one shared instance.
        LocationSettingsControllerImpl(
            context = androidContext()
        )
    } bind LocationSettingsController::class
    factory { LocationConverter() }

    /* Use cases. */

    factoryOf(LocationUseCase::Observe)
    factoryOf(LocationUseCase::Load)
    factoryOf(LocationUseCase::RequestFreshFix)
    factoryOf(LocationUseCase::SignificantChanges)
    factoryOf(LocationUpdateUseCase::Observe)
    factoryOf(LocationLockUseCase::Observe)
    factoryOf(LocationLockUseCase::Lock)
    factoryOf(LocationLockUseCase::Unlock)
    factoryOf(LocationLockUseCase::ObserveLocationLockedUpdates)
    factoryOf(LocationLockUseCase::EstablishLockUpdates)
    factoryOf(LocationUnavailableUseCase::CloseDescription)
    factoryOf(LocationUnavailableUseCase::OpenNoFixDescription)
    factoryOf(LocationUnavailableUseCase::OpenNoPermissionDescription)
    factoryOf(LocationPermissionUseCase::Observe)
    factoryOf(LocationPermissionUseCase::Check)
    factoryOf(LocationPermissionUseCase::Request)
    factoryOf(GpsSignalUseCase::Observe)
    factoryOf(SystemGpsSignalUseCase::Observe)
    factoryOf(LocationDeniedUseCase::Close)
    factoryOf(LocationDeniedUseCase::Open)
    factoryOf(LocationDeniedUseCase::OpenSettings)
    factoryOf(LocationServicesUseCase::RequestEnable)
    factoryOf(LocationServicesUseCase::OpenDescription)
    factoryOf(LocationServicesUseCase::CloseDescription)
    factoryOf(LocationServicesUseCase::OpenSettings)
    viewModel { NoLocationFixDescriptionViewModel(useCase = get()) }
    viewModel {
        // Each get() resolves by parameter type from the use case factories above. Because those
        // are factories, every view model receives fresh use case objects rather than shared ones.
        LocationPermissionDeniedViewModel(
            locationDeniedUseCase = get(),
            gpsSignalUseCase = get()
        )
    }
    viewModel {
        // Only the description-closing and description-opening use cases are needed, resolved
        // through LocationUnavailableUseCase.
        NoLocationPermissionDescriptionViewModel(
            locationUnavailableUseCase = get()
        )
    }
    viewModel {
        // Takes both GPS signal sources, so the screen sees the signal repository and the system
        // signal repository side by side.
        LocationServicesOffViewModel(
            locationServicesUseCase = get(),
            gpsSignalUseCase = get(),
            systemGpsSignalUseCase = get(),
        )
    }
    single<AnalyticEventProcessor<*>>(
        qualifier = qualifier<LocationPermissionGrantedEvent>()
    ) { LocationEventProcessorImpl(analytics = get()) }
}
