/*
 * Adds the place refinement bindings to a Koin module when the object is invoked with it. Koin
 * creates each single once, on first request, and builds a new factory object on every request,
 * filling each get() by the matching constructor parameter type.
 */
package trucker.common.place.refinement.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.place.refinement.data.PlaceRefinementCloseActionRepositoryImpl
import trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl
import trucker.common.place.refinement.domain.PlaceRefinementCloseActionRepository
import trucker.common.place.refinement.domain.PlaceRefinementCloseActionUseCase
import trucker.common.place.refinement.domain.PlaceRefinementSourceRepository
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.refinement.domain.PlaceUseCase

/**
 * Declares the place refinement state: repositories as singles bound to their interfaces, so the
 * opening use case and the refinement screen share them, and use cases as factories.
 */
object PlaceRefinementModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // Takes no arguments; being a single, this one instance is the only holder of the source
        // state the use cases read and write.
        single { PlaceRefinementSourceRepositoryImpl() } bind PlaceRefinementSourceRepository::class
        single { PlaceRefinementCloseActionRepositoryImpl() } bind PlaceRefinementCloseActionRepository::class
        // Observe, Store and Load all receive the same source repository, so a value one Store
        // writes is what Load returns and Observe emits.
        factory { PlaceRefinementSourceUseCase.Observe(get()) }
        factory { PlaceRefinementSourceUseCase.Store(get()) }
        factory { PlaceRefinementSourceUseCase.Load(get()) }
        factory { PlaceRefinementCloseActionUseCase.Observe(get()) }
        factory { PlaceRefinementCloseActionUseCase.Store(get()) }
        // Refine takes three resolved dependencies and RefineWithCoordinate two; Koin matches each
        // get() to the type of the constructor parameter it fills.
        factory { PlaceUseCase.Refine(get(), get(), get()) }
        factory { PlaceUseCase.RefineWithCoordinate(get(), get()) }
        // Makes the with block, and so invoke, return Unit as the function type requires.
        Unit
    }
}
