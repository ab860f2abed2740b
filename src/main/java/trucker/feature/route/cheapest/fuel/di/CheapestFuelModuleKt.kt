/*
 * Registers the Koin definitions of the cheapest-fuel screen and the route calculation it relies
 * on. Each definition is a lambda that builds a CheapestFuelFactory for a fixed id, calls it with
 * the current scope (this) and parameters (it), and casts the result to the type Koin keys that
 * definition by. Koin runs these lambdas only when a definition is requested, so the order of
 * declarations here does not affect resolution. Each id must match its factory branch; a wrong id
 * surfaces as a ClassCastException on request, not when the module loads.
 */
package trucker.feature.route.cheapest.fuel.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.route.calculation.data.RouteCalculationErrorReportRepositoryImpl
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl
import trucker.feature.route.calculation.data.RouteErrorConverter
import trucker.feature.route.calculation.domain.RouteCalculationErrorReportRepository
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailRepository
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelUseCase
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel

/**
 * The three repositories are singles, so every use case sees the same calculation progress and
 * route details; the rest are factories.
 */
val cheapestFuelModule: Module = module {

    // Each request builds a new view model together with fresh use cases for ids 25, 27, 26, 22,
    // 23, 24 and 0.
    factory { CheapestFuelFactory(28).invoke(this, it) as CheapestFuelViewModel }

    // bind adds RouteDetailRepository as a second key for this single. Ids 6, 7 and 9 look it up
    // by that interface, so without the bind they would find no definition.
    single { CheapestFuelFactory(19).invoke(this, it) as RouteDetailRepositoryImpl } bind RouteDetailRepository::class

    // Building this single resolves RouteCalculationErrorReportRepository, which finds the single
    // on the next line through its bind; that error-report instance is then held for the
    // repository's whole lifetime.
    single { CheapestFuelFactory(18).invoke(this, it) as RouteCalculationRepositoryImpl } bind RouteCalculationRepository::class
    single { CheapestFuelFactory(20).invoke(this, it) as RouteCalculationErrorReportRepositoryImpl } bind RouteCalculationErrorReportRepository::class

    factory { CheapestFuelFactory(2).invoke(this, it) as RouteCalculationUseCase.StartCalculation }

    factory { CheapestFuelFactory(3).invoke(this, it) as RouteCalculationUseCase.NavigateToRouteCalculation }

    factory { CheapestFuelFactory(16).invoke(this, it) as RouteCalculationUseCase.CalculateRouteUsingCurrentPresets }
    factory { CheapestFuelFactory(10).invoke(this, it) as RouteCalculationUseCase.CheckForceSubscribe }
    factory { CheapestFuelFactory(17).invoke(this, it) as RouteCalculationUseCase.Restart }
    factory { CheapestFuelFactory(1).invoke(this, it) as RouteCalculationUseCase.Start }
    factory { CheapestFuelFactory(11).invoke(this, it) as RouteCalculationUseCase.Observe }
    factory { CheapestFuelFactory(12).invoke(this, it) as RouteCalculationUseCase.ObserveRouteReportProgress }
    factory { CheapestFuelFactory(13).invoke(this, it) as RouteCalculationUseCase.ObserveCalculate }
    factory { CheapestFuelFactory(15).invoke(this, it) as RouteCalculationUseCase.Calculate }
    factory { CheapestFuelFactory(14).invoke(this, it) as RouteCalculationUseCase.Load }
    factory { CheapestFuelFactory(5).invoke(this, it) as RouteCalculationUseCase.LogRouteCalculationError }

    factory { CheapestFuelFactory(4).invoke(this, it) as RouteCalculationUseCase.StartRouteDetailDetermination }
    factory { CheapestFuelFactory(6).invoke(this, it) as RouteDetailUseCase.Determine }
    factory { CheapestFuelFactory(9).invoke(this, it) as RouteDetailUseCase.Load }
    factory { CheapestFuelFactory(7).invoke(this, it) as RouteDetailUseCase.Observe }

    // Although this is a factory, the converter captured by the repository single stays fixed for
    // as long as that repository lives.
    factory { CheapestFuelFactory(8).invoke(this, it) as RouteErrorConverter }

    factory { CheapestFuelFactory(25).invoke(this, it) as CheapestFuelUseCase.AddToRoute }
    factory { CheapestFuelFactory(24).invoke(this, it) as CheapestFuelUseCase.LogCardOpen }
    factory { CheapestFuelFactory(0).invoke(this, it) as CheapestFuelUseCase.LogOpen }
    factory { CheapestFuelFactory(22).invoke(this, it) as CheapestFuelUseCase.LogShowAll }
    factory { CheapestFuelFactory(23).invoke(this, it) as CheapestFuelUseCase.LogShowRecommended }
    factory { CheapestFuelFactory(27).invoke(this, it) as CheapestFuelUseCase.ShowSelectedPoiHeaderDetail }

    // Id 26 resolves the header-detail definition above while it is being built, so each
    // overview-detail use case gets its own header-detail instance.
    factory { CheapestFuelFactory(26).invoke(this, it) as CheapestFuelUseCase.ShowSelectedPoiOverviewDetail }

}
