/*
 * Registers the POI detail bindings in a Koin module when the object is invoked with it: the
 * repository as a single bound to its interface, and the fuel formatter and each use case as
 * factories whose arguments Koin resolves through get().
 */
package trucker.common.place.detail.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.place.detail.data.PoiDetailRepositoryImpl
import trucker.common.place.detail.domain.PoiDetailRepository
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.presentation.FuelFormat

/**
 * Declares the selected POI's detail: one repository shared by every screen, and the use cases
 * over it.
 */
object PoiDetailModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // bind makes the one instance also resolvable by the PoiDetailRepository type, so a get()
        // asking for that interface receives it.
        single { PoiDetailRepositoryImpl(get(), get()) } bind PoiDetailRepository::class
        factory { FuelFormat(get()) }
        factory { PoiDetailUseCase.Observe(get(), get(), get()) }
        factory { PoiDetailUseCase.Load(get()) }
        factory { PoiDetailUseCase.Store(get()) }
        factory { PoiDetailUseCase.Request(get()) }
        factory { PoiDetailUseCase.Retry(get()) }
        factory { PoiDetailUseCase.Get(get()) }
        factory { PoiDetailUseCase.Clear(get()) }
        factory { PoiDetailUseCase.CloseOverview(get(), get()) }
        // Makes the with block, and so invoke, return Unit as the (Module) -> Unit type requires.
        Unit
    }
}
