/*
 * Wires the search and route-logging features into a Koin module. The search repositories are
 * singletons, so every consumer shares one instance of each. The use cases and the route
 * repositories are factories, which build a new instance on each injection. Koin resolves each
 * constructor argument by type when a definition is first requested, so the order of declarations
 * in the block doesn't matter. Every argument type must still be registered in some loaded module.
 */
package trucker.common.search.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.search.data.RecentSearchDepot
import trucker.common.search.data.RecentSearchRepositoryImpl
import trucker.common.search.data.SearchBoundsRepositoryImpl
import trucker.common.search.data.SearchCacheRepositoryImpl
import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl
import trucker.common.search.data.SearchRepositoryImpl
import trucker.common.search.data.SelectedSearchResultRepositoryImpl
import trucker.common.search.domain.RecentSearchRepository
import trucker.common.search.domain.SearchBoundsRepository
import trucker.common.search.domain.SearchCacheRepository
import trucker.common.search.domain.SearchQueryEvolutionRepository
import trucker.common.search.domain.SearchRepository
import trucker.common.search.domain.SelectedSearchResultRepository
import trucker.common.route.logger.data.FirebaseRouteInfoRepositoryImpl
import trucker.common.route.logger.data.RouteInfoRepositoryImpl
import trucker.common.route.logger.domain.FirebaseRouteRepository
import trucker.common.route.logger.domain.RouteInfoRepository
import trucker.common.route.logger.domain.RouteInfoUseCase
import trucker.common.route.logger.domain.RouteLoggerUseCase
import trucker.common.route.logger.domain.RouteStageUseCase
import trucker.common.route.reporting.data.RouteReportRepositoryImpl
import trucker.common.route.reporting.domain.RouteReportRepository
import trucker.common.route.reporting.domain.RouteReportUseCase
import trucker.common.search.domain.SearchPredictionUseCase
import trucker.common.search.domain.SearchQueryEvolutionUseCase
import trucker.common.search.domain.SearchResultUseCase
import trucker.common.search.domain.SearchUseCase

val searchModule = module {
    // The search state is shared: one repository of each kind for every screen that searches.
    single { SearchRepositoryImpl(get(), get()) } bind SearchRepository::class
    single { SearchCacheRepositoryImpl() } bind SearchCacheRepository::class
    single { SearchBoundsRepositoryImpl() } bind SearchBoundsRepository::class
    single { SelectedSearchResultRepositoryImpl() } bind SelectedSearchResultRepository::class
    single { SearchQueryEvolutionRepositoryImpl() } bind SearchQueryEvolutionRepository::class
    // Registered only under its concrete type, with no bind, so it can be injected only as
    // RecentSearchDepot itself.
    single { RecentSearchDepot(get()) }
    single { RecentSearchRepositoryImpl(get()) } bind RecentSearchRepository::class

    // factoryOf calls the referenced constructor with every parameter resolved by get() and
    // creates a new use case each time one is injected. Adding a constructor parameter needs a
    // matching definition, or resolution fails at runtime.
    factoryOf(SearchUseCase::CategoryParseUseCase)

    factoryOf(SearchUseCase::DeleteFromRecent)

    factoryOf(SearchUseCase::Request)

    factoryOf(SearchUseCase::ObserveProgress)

    factoryOf(SearchUseCase::StoreAsRecent)

    factoryOf(SearchUseCase::ObserveQuery)

    factoryOf(SearchUseCase::LoadQuery)

    factoryOf(SearchUseCase::StoreQuery)

    factoryOf(SearchUseCase::ClearQueryWithResults)

    factoryOf(SearchResultUseCase::LoadSelected)

    factoryOf(SearchResultUseCase::ObserveSelected)

    factoryOf(SearchResultUseCase::Select)

    factoryOf(SearchResultUseCase::ClearSelected)

    factoryOf(SearchResultUseCase::RefineSelected)

    factoryOf(SearchPredictionUseCase::Search)

    factoryOf(SearchQueryEvolutionUseCase::Load)

    factoryOf(SearchQueryEvolutionUseCase::Update)

    factoryOf(SearchQueryEvolutionUseCase::Reset)

    factoryOf(RouteReportUseCase::StoreInitial)

    factoryOf(RouteReportUseCase::StoreSelectedRoad)

    factoryOf(RouteReportUseCase::StoreLocation)

    factoryOf(RouteReportUseCase::StoreFinishedRoad)

    factoryOf(RouteStageUseCase::RoutePlanned)

    factoryOf(RouteStageUseCase::RouteStarted)

    factoryOf(RouteInfoUseCase::Load)

    factoryOf(RouteInfoUseCase::Store)

    factoryOf(RouteLoggerUseCase::EndRoute)

    factoryOf(RouteLoggerUseCase::FinishRoute)

    // Unlike the search repositories, these route repositories are factories. Each consumer gets a
    // separate instance, and nothing one holds in memory is seen by another.
    factoryOf(::RouteReportRepositoryImpl) bind RouteReportRepository::class

    factoryOf(::FirebaseRouteInfoRepositoryImpl) bind FirebaseRouteRepository::class

    factoryOf(::RouteInfoRepositoryImpl) bind RouteInfoRepository::class
}
