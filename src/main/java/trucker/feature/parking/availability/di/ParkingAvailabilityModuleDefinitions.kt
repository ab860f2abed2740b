/*
 * Applies parking availability's definitions to whichever Koin module the object is invoked with.
 * Singles are built lazily, on their first request, and then reused; factoryOf builds a new use
 * case on each resolution and fills every constructor parameter by type with get(). viewModelOf
 * ties each view model to its owner's ViewModelStore.
 */
package trucker.feature.parking.availability.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import trucker.feature.parking.availability.data.DialogClosedRepositoryImpl
import trucker.feature.parking.availability.data.FirebaseParkingAvailabilityRepositoryImpl
import trucker.feature.parking.availability.data.NearestParkingRepositoryImpl
import trucker.feature.parking.availability.data.ParkingConditionsRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusReportedRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusRepositoryImpl
import trucker.feature.parking.availability.domain.DialogClosedRepository
import trucker.feature.parking.availability.domain.FirebaseParkingAvailabilityRepository
import trucker.feature.parking.availability.domain.FirebaseParkingUseCase
import trucker.feature.parking.availability.domain.NearestParkingRepository
import trucker.feature.parking.availability.domain.ParkingAvailabilityUseCase
import trucker.feature.parking.availability.domain.ParkingConditionsRepository
import trucker.feature.parking.availability.domain.ParkingConditionsUseCase
import trucker.feature.parking.availability.domain.ParkingStatusReportedRepository
import trucker.feature.parking.availability.domain.ParkingStatusRepository
import trucker.feature.parking.availability.presentation.ParkingAvailabilityViewModel
import trucker.feature.parking.availability.presentation.ParkingStatusUpdateViewModel

/**
 * Parking availability: the state holders are singles, so the report screen, the status prompt and
 * the conditions check during guidance share them; use cases and view models are per request.
 */
object ParkingAvailabilityModuleDefinitions : (Module) -> Unit {
    /**
     * with(module) runs every definition against the passed module rather than creating a new one.
     */
    override fun invoke(module: Module) = with(module) {
        // These four singles take no arguments, so they depend on nothing else in the graph.
        single { ParkingStatusRepositoryImpl() } bind ParkingStatusRepository::class
        single { ParkingStatusReportedRepositoryImpl() } bind ParkingStatusReportedRepository::class
        single { DialogClosedRepositoryImpl() } bind DialogClosedRepository::class
        single { ParkingConditionsRepositoryImpl() } bind ParkingConditionsRepository::class
        // get() resolves the one constructor argument by its declared type; with no matching
        // definition, creation fails the first time this single is requested.
        single { NearestParkingRepositoryImpl(get()) } bind NearestParkingRepository::class
        // The two arguments are resolved by type in parameter order; if both have the same type,
        // both receive the same instance.
        single { FirebaseParkingAvailabilityRepositoryImpl(get(), get()) } bind FirebaseParkingAvailabilityRepository::class
        // Each use case here may depend on the singles above; because those are shared, two
        // freshly built use cases still read and write the same state.
        factoryOf(ParkingAvailabilityUseCase::Store)
        factoryOf(ParkingAvailabilityUseCase::Close)
        factoryOf(ParkingAvailabilityUseCase::Observe)
        factoryOf(ParkingAvailabilityUseCase::ObserveClosed)
        factoryOf(ParkingAvailabilityUseCase::ObserveReported)
        factoryOf(FirebaseParkingUseCase::Store)
        factoryOf(FirebaseParkingUseCase::ObserveById)
        factoryOf(FirebaseParkingUseCase::ObserveLastUserReport)
        // Built anew per resolution like the other use cases.
        factoryOf(ParkingConditionsUseCase::Checking)
        viewModelOf(::ParkingAvailabilityViewModel)
        viewModelOf(::ParkingStatusUpdateViewModel)
        // Makes the block yield Unit, the return type invoke needs as a (Module) -> Unit; ending
        // on a definition would give the block a different type.
        Unit
    }
}
