package trucker.common.devtools.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.discover.filter.data.SelectedFiltersRepositoryImpl
import trucker.common.discover.filter.domain.SelectedFiltersRepository

val devToolsModule: Module = module {
    // Registers one shared instance, resolvable both by its own class and by
    // SelectedFiltersRepository.
    singleOf(::SelectedFiltersRepositoryImpl) bind SelectedFiltersRepository::class
}
