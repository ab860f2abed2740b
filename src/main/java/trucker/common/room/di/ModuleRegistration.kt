/*
 * Adds Koin definitions for place refinement and POI beans to a Module that the caller passes in.
 * Repositories are singletons that can also be looked up by their interface, so every use case or
 * format asking for the interface shares one instance. Each `get()` is resolved by type only when
 * its bean is requested, so declaration order inside a module does not matter.
 */
package trucker.common.room.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.place.data.db.LocalPoiDao
import trucker.common.place.refinement.data.PlaceRefinementCloseActionRepositoryImpl
import trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl
import trucker.common.place.refinement.domain.PlaceRefinementCloseActionRepository
import trucker.common.place.refinement.domain.PlaceRefinementCloseActionUseCase
import trucker.common.place.refinement.domain.PlaceRefinementSourceRepository
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.poi.data.PoiRepositoryImpl
import trucker.common.poi.domain.PoiRepository
import trucker.common.poi.domain.PoiUseCase
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiBrandNameFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.poi.presentation.PoiCategoryNameFormat
import trucker.common.poi.presentation.PoiIconFormat
import trucker.common.poi.presentation.PoiOpenStatusFormat

// Registers the Koin beans for place refinement and POI features into a module:
// repositories as singletons bound to their interfaces, use cases and formats as factories.
class ModuleRegistration(dao: LocalPoiDao) {

    /**
     * Each `get()` argument is resolved from the constructor parameter's type, so a matching bean
     * must exist in some loaded module, or creating this bean fails at lookup time.
     */
    private fun registerPlaceRefinement(module: Module) {
        // `single` keeps one instance per Koin context, and `bind` makes it resolvable under
        // `PlaceRefinementSourceRepository` as well as its concrete type.
        module.single {
            PlaceRefinementSourceRepositoryImpl(
                get()
            )
        } bind (PlaceRefinementSourceRepository::class)
        module.single {
            PlaceRefinementCloseActionRepositoryImpl(
                get()
            )
        } bind (PlaceRefinementCloseActionRepository::class)
        // `factory` builds a new use case on each request, so use cases carry no state between
        // callers.
        module.factory {
            PlaceRefinementSourceUseCase.Observe(
                get()
            )
        }
        // Both arguments are resolved by type, so two parameters of the same type would receive
        // the same bean.
        module.factory {
            PlaceRefinementSourceUseCase.Store(
                get(),
                get()
            )
        }
        module.factory {
            PlaceRefinementSourceUseCase.Load(
                get(),
                get()
            )
        }
        module.factory {
            PlaceRefinementCloseActionUseCase.Observe(
                get()
            )
        }
        module.factory {
            PlaceRefinementCloseActionUseCase.Store(
                get(),
                get()
            )
        }
        // These refine use cases are factories too and can draw on the repositories above through
        // their bound interfaces.
        module.factory {
            PlaceUseCase.Refine(
                get(),
                get()
            )
        }
        module.factory {
            PlaceUseCase.RefineWithCoordinate(
                get(),
                get()
            )
        }
    }

    private fun registerPoi(module: Module) {
        // One shared `PoiRepositoryImpl` that callers look up through `PoiRepository`.
        module.single { PoiRepositoryImpl(get()) } bind (PoiRepository::class)
        module.factory { PoiUseCase.Observe(get()) }
        module.factory { PoiUseCase.Clear(get()) }
        module.factory { PoiUseCase.Request(get(), get(), get(), get()) }
        module.factory { PoiUseCase.Select(get()) }
        module.factory { PoiBrandIconFormat(get(), get()) }
        module.factory { PoiBrandNameFormat(get(), get(), get()) }
        module.factory { PoiCategoryIconFormat(get(), get()) }
        module.factory { PoiCategoryNameFormat(get(), get(), get(), get()) }
        module.factory { PoiIconFormat(get(), get(), get()) }
        // `PoiOpenStatusFormat` takes no dependencies, yet as a factory each request still gets a
        // fresh instance.
        module.factory { PoiOpenStatusFormat() }
    }
}
