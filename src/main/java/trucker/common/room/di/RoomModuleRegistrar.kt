/*
 * Configures a Koin module by being applied as a function to it, adding shared repository
 * singletons and per-request use-case factories for route logging and route reporting. Koin
 * resolves each get() by type only when an instance is created, so the order of declarations does
 * not have to follow dependency order.
 */
package trucker.common.room.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import trucker.common.route.logger.data.FirebaseRouteInfoRepositoryImpl
import trucker.common.route.logger.data.RouteInfoRepositoryImpl
import trucker.common.route.logger.domain.FirebaseRouteRepository
import trucker.common.route.logger.domain.RouteInfoRepository
import trucker.common.route.logger.domain.RouteInfoUseCase.Load
import trucker.common.route.logger.domain.RouteInfoUseCase.Store
import trucker.common.route.logger.domain.RouteLoggerUseCase.EndRoute
import trucker.common.route.logger.domain.RouteLoggerUseCase.FinishRoute
import trucker.common.route.logger.domain.RouteLoggerUseCase.StartRoute
import trucker.common.route.logger.domain.RouteStageUseCase.RoutePlanned
import trucker.common.route.logger.domain.RouteStageUseCase.RouteStarted
import trucker.common.route.reporting.data.RouteReportRepositoryImpl
import trucker.common.route.reporting.domain.RouteReportRepository
import trucker.common.route.reporting.domain.RouteReportUseCase.StoreFinishedRoad
import trucker.common.route.reporting.domain.RouteReportUseCase.StoreInitial
import trucker.common.route.reporting.domain.RouteReportUseCase.StoreLocation
import trucker.common.route.reporting.domain.RouteReportUseCase.StoreSelectedRoad

// Registers Koin definitions for the route logger and route report modules.
class RoomModuleRegistrar : (Module) -> Unit {
    fun Module.registerRouteReport() {
        // Singleton implementation, also resolvable through its repository interface
        singleOf(::RouteReportRepositoryImpl) bind RouteReportRepository::class

        // Each injection gets a new use case, while every use case shares the one repository
        // singleton; factoryOf fills the constructor parameters by type.
        factoryOf(::StoreInitial)
        factoryOf(::StoreSelectedRoad)
        factoryOf(::StoreLocation)
        factoryOf(::StoreFinishedRoad)
    }

    fun Module.registerRouteLogger() {
        // The three get() calls fill the constructor parameters by type the first time this
        // singleton is requested, and later requests reuse that instance.
        single { FirebaseRouteInfoRepositoryImpl(get(), get(), get()) } bind FirebaseRouteRepository::class

        // Needs no dependencies, and one instance serves every consumer of RouteInfoRepository.
        single { RouteInfoRepositoryImpl() } bind RouteInfoRepository::class

        // A new use case is built on each request, with its dependencies resolved at that moment.
        factory { StartRoute(get(), get(), get(), get(), get()) }
        factory { EndRoute(get(), get(), get()) }
        factory { FinishRoute(get(), get()) }

        factory { Load(get()) }
        factory { Store(get()) }

        factory { RoutePlanned(get()) }
        factory { RouteStarted(get(), get()) }
    }

    /**
     * Both groups are added to the same module, logger first, then report.
     */
    override fun invoke(module: Module) {
        module.registerRouteLogger()
        module.registerRouteReport()
    }
}
