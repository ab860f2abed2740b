/*
 * Registers the location use cases and the location converter with Koin. Everything is registered
 * as a factory except LocationLockUseCase.Observe, which is a single shared instance. Each
 * factoryOf resolves the constructor's parameters by type when an instance is requested.
 */
package trucker.common.location.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.common.location.data.LocationConverter
import trucker.common.location.domain.GpsSignalUseCase
import trucker.common.location.domain.LocationDeniedUseCase
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationServicesUseCase
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.domain.SystemGpsSignalUseCase

/**
 * Types such as LocationRepository, LocationNavigation and the permission use cases are not
 * declared in this module. They must come from other modules loaded into the same Koin
 * application, or resolution throws.
 */
val locationModule: Module = module {
    factoryOf(LocationPermissionUseCase::Check)
    factoryOf(LocationPermissionUseCase::Observe)
    factoryOf(LocationPermissionUseCase::Request)

    factoryOf(LocationServicesUseCase::OpenSettings)
    factoryOf(LocationServicesUseCase::OpenDescription)
    factoryOf(LocationServicesUseCase::CloseDescription)
    factoryOf(LocationServicesUseCase::RequestEnable)

    factoryOf(::LocationConverter)
    factoryOf(LocationUseCase::Observe)
    factoryOf(LocationUseCase::Load)
    factoryOf(LocationUseCase::SignificantChanges)
    factoryOf(LocationUseCase::RequestFreshFix)
    // The lambda declared with single runs at most once per Koin container, and its two get()
    // calls take their types from Observe's constructor. Holding one instance here means every
    // lock-updates factory below observes the same object.
    single { _ -> LocationLockUseCase.Observe(get(), get()) }
    factoryOf(LocationLockUseCase::ObserveLocationLockedUpdates)
    factoryOf(LocationLockUseCase::EstablishLockUpdates)

    factoryOf(LocationUnavailableUseCase::CloseDescription)
    factoryOf(LocationUnavailableUseCase::OpenNoFixDescription)
    factoryOf(LocationUnavailableUseCase::OpenNoPermissionDescription)

    factoryOf(LocationDeniedUseCase::Open)
    factoryOf(LocationDeniedUseCase::Close)
    factoryOf(LocationDeniedUseCase::OpenSettings)

    factoryOf(SystemGpsSignalUseCase::Observe)
    factoryOf(GpsSignalUseCase::Observe)

}
