/*
 * Registers the discover map's shared state in a Koin module handed in by the caller, so that the
 * mode and bottom-sheet use cases all read and write the same repository instances. Each use case
 * asks for its repository by interface through get(), and the bound single it receives is the one
 * it later casts to its Impl.
 */
package trucker.common.discover.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl
import trucker.common.discover.data.DiscoverMapOutlookRepositoryImpl
import trucker.common.discover.data.DiscoverStateRepositoryImpl
import trucker.common.discover.domain.DiscoverBottomSheetRepository
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.discover.domain.DiscoverMapOutlookRepository
import trucker.common.discover.domain.DiscoverModeRepository
import trucker.common.discover.domain.DiscoverModeUseCase

/**
 * Declares the shared discover state: three singles bound to interfaces, plus use cases built
 * per request.
 */
object DiscoverCommonModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // get() resolves the Impl's constructor argument from the same Koin graph; bind makes the
        // single reachable both as the Impl and as DiscoverMapOutlookRepository.
        single { DiscoverMapOutlookRepositoryImpl(get()) } bind DiscoverMapOutlookRepository::class
        // A request for DiscoverModeRepository returns this DiscoverStateRepositoryImpl singleton.
        single { DiscoverStateRepositoryImpl() } bind DiscoverModeRepository::class
        // Bound, so the bottom-sheet use cases' get() for DiscoverBottomSheetRepository receives
        // this instance, which is the class they cast to.
        single { DiscoverBottomSheetRepositoryImpl() } bind DiscoverBottomSheetRepository::class
        // Each injection builds a new use case, but every one wraps the same singleton repository,
        // so a mode written through Store reaches every Observe.
        factory { DiscoverModeUseCase.Store(get()) }
        factory { DiscoverModeUseCase.Observe(get()) }
        factory { DiscoverModeUseCase.Load(get()) }
        factory { DiscoverBottomSheetUseCase.Store(get()) }
        factory { DiscoverBottomSheetUseCase.Observe(get()) }
        // The last definition call returns a value, so the block ends on Unit to match the
        // (Module) -> Unit type.
        Unit
    }
}
