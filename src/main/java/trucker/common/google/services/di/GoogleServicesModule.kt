/*
 * Builds the Koin module that wires Google services availability: a controller and a store
 * repository as singles bound to their interfaces, and the Check and Store use cases created per
 * request.
 */
package trucker.common.google.services.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.google.services.data.StoreGoogleServicesAvailabilityRepositoryImpl
import trucker.common.google.services.device.GoogleServicesAvailabilityControllerImpl
import trucker.common.google.services.domain.GoogleServicesAvailabilityController
import trucker.common.google.services.domain.GoogleServicesAvailabilityUseCase
import trucker.common.google.services.domain.StoreGoogleServicesAvailabilityRepository

val googleServicesModule = module {
    // singleOf builds the instance from the constructor reference, resolving each parameter with
    // get(), so a changed constructor needs no edit here.
    singleOf(::GoogleServicesAvailabilityControllerImpl) bind GoogleServicesAvailabilityController::class
    singleOf(::StoreGoogleServicesAvailabilityRepositoryImpl) bind StoreGoogleServicesAvailabilityRepository::class
    // A new use case on each injection, its constructor parameters resolved by type.
    factoryOf(GoogleServicesAvailabilityUseCase::Check)
    factoryOf(GoogleServicesAvailabilityUseCase::Store)
}
