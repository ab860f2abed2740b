/*
 * Declares the map content sheet's Koin graph: one shared repository, three use cases built fresh
 * on each request, and the sheet's view model.
 */
package trucker.feature.map.content.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.map.content.data.MapContentRepositoryImpl
import trucker.feature.map.content.domain.MapContentRepository
import trucker.feature.map.content.domain.MapContentUseCase
import trucker.feature.map.content.presentation.MapContentViewModel

/** The sheet listing the restrictions and traffic incidents under a tapped map spot. */
val mapContentModule: Module = module {
    // One instance for the whole container, reachable as MapContentRepository, so whatever Store
    // keeps is held in the same object for every later request.
    singleOf(::MapContentRepositoryImpl) { bind<MapContentRepository>() }
    // Needs TrafficInfoUseCase.Observe and RestrictionUseCase.Observe defined in another module,
    // or resolution fails.
    factoryOf(MapContentUseCase::Observe)
    factoryOf(MapContentUseCase::Store)
    factoryOf(MapContentUseCase::Clear)
    viewModelOf(::MapContentViewModel)
}
