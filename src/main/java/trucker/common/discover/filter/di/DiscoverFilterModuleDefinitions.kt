/*
 * Registers the Explore map's filter wiring into a Koin module supplied by the caller. The marker
 * and POI repositories are built from other definitions through get(), and the use cases each take
 * one or more collaborators, all resolved by type when the factory runs. Every type they ask for
 * must therefore be declared in this or another loaded module, or resolution fails at injection
 * time.
 */
package trucker.common.discover.filter.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.discover.filter.data.FilteredPoiRepositoryImpl
import trucker.common.discover.filter.data.HideDiscoverMarkersRepositoryImpl
import trucker.common.discover.filter.data.SelectedFiltersRepositoryImpl
import trucker.common.discover.filter.domain.DefaultFilterUseCase
import trucker.common.discover.filter.domain.DiscoverFilterUseCase
import trucker.common.discover.filter.domain.FilteredPoiRepository
import trucker.common.discover.filter.domain.HideDiscoverMarkersRepository
import trucker.common.discover.filter.domain.HideDiscoverMarkersUseCase
import trucker.common.discover.filter.domain.SelectedFiltersRepository
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.model.FilterItemConverter
import trucker.common.discover.filter.presentation.FilterIconFormat
import trucker.common.discover.filter.presentation.FilterNameFormat
import trucker.common.discover.filter.presentation.FilterToCriteriaFormat

/**
 * Declares the discover filter definitions. The three filter repositories are singles bound to
 * their interfaces, so every filter use case sees the same selection and marker state; the use
 * cases, converter and formatters are factories.
 */
object DiscoverFilterModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // Declaration order here does not matter: Koin builds these singles lazily, on their first
        // request.
        single { SelectedFiltersRepositoryImpl() } bind SelectedFiltersRepository::class
        single { HideDiscoverMarkersRepositoryImpl(get()) } bind HideDiscoverMarkersRepository::class
        single { FilteredPoiRepositoryImpl(get(), get()) } bind FilteredPoiRepository::class
        factory { SelectedFiltersUseCase.Observe(get()) }
        factory { SelectedFiltersUseCase.Load(get()) }
        factory { SelectedFiltersUseCase.Select(get(), get()) }
        factory { SelectedFiltersUseCase.Clear(get(), get()) }
        factory { DiscoverFilterUseCase.Observe(get()) }
        factory { DiscoverFilterUseCase.Clear(get()) }
        // Nine get() calls, one per constructor parameter of RequestPoiUpdates in order; each is
        // resolved by the parameter's type, so adding a parameter needs another get() here.
        factory { DiscoverFilterUseCase.RequestPoiUpdates(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { HideDiscoverMarkersUseCase.Observe(get()) }
        factory { HideDiscoverMarkersUseCase.Toggle(get(), get()) }
        // Takes no arguments; the default filter set comes from inside the use case, not from the
        // graph.
        factory { DefaultFilterUseCase.Observe() }
        factory { FilterItemConverter() }
        factory { FilterNameFormat() }
        factory { FilterIconFormat() }
        factory { FilterToCriteriaFormat() }
        // Ends the block on Unit so invoke matches the (Module) -> Unit type.
        Unit
    }
}
