/*
 * Registers the rating booster in Koin: one repository shared for the app's lifetime and bound to
 * its interface, a new review controller and new use cases on every request, and a view model
 * whose constructor arguments Koin fills by type.
 */
package trucker.feature.app.rating.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.app.rating.data.RatingBoosterRepositoryImpl
import trucker.feature.app.rating.device.ReviewControllerImpl
import trucker.feature.app.rating.domain.RatingBoosterRepository
import trucker.feature.app.rating.domain.RatingBoosterUseCase
import trucker.feature.app.rating.domain.ReviewController
import trucker.feature.app.rating.presentation.RatingBoosterViewModel

/** The rating booster: its stored counters, the in-app review and the screen. */
val appRatingModule = module {
    // Being a single, every use case and the view model read and write this same instance,
    // resolved as RatingBoosterRepository.
    single { RatingBoosterRepositoryImpl(get()) } bind RatingBoosterRepository::class
    // A factory, so each consumer gets its own controller, resolved as ReviewController.
    factory { ReviewControllerImpl(get()) } bind ReviewController::class
    factoryOf(RatingBoosterUseCase::NeedToShow)
    factoryOf(RatingBoosterUseCase::Close)
    factoryOf(RatingBoosterUseCase::Rate)
    factoryOf(RatingBoosterUseCase::NotSatisfied)
    factoryOf(RatingBoosterUseCase::WasShown)
    viewModelOf(::RatingBoosterViewModel)
}
