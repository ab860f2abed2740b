package trucker.feature.route.calculation.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.route.calculation.domain.RouteCalculationSummaryUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel

/** Route calculation: the screen's view model, the request builder and the summary use cases; the use cases and repositories are in cheapestFuelModule. */
val routeCalculationModule: Module = module {
    factoryOf(RouteCalculationUseCase::BuildCalculationRequest)
    factoryOf(RouteCalculationSummaryUseCase::Close)
    factoryOf(RouteCalculationSummaryUseCase::ConfirmRoute)
    viewModelOf(::RouteCalculationViewModel)
}
