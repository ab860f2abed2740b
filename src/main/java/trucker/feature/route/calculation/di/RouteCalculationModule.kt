package trucker.feature.route.calculation.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.feature.route.calculation.data.RouteCalculationEventProcessor
import trucker.feature.route.calculation.domain.RouteCalculationSummaryUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel

/** Route calculation: the screen's view model, the request builder, the summary use cases and its events' processor; the use cases and repositories are in cheapestFuelModule. */
val routeCalculationModule: Module = module {
    factoryOf(RouteCalculationUseCase::BuildCalculationRequest)
    factoryOf(RouteCalculationSummaryUseCase::Close)
    factoryOf(RouteCalculationSummaryUseCase::ConfirmRoute)
    viewModelOf(::RouteCalculationViewModel)
    single<AnalyticEventProcessor>(TypeQualifier(RouteCalculationEvent::class)) { RouteCalculationEventProcessor(get(), get()) }
}
