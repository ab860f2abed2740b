/*
 * Declares one Koin module that wires the fuel-price, weigh-station chime, feedback, Google
 * services availability and route-switch classes for dependency injection. Koin fills each get()
 * lazily from whatever definition matches the constructor parameter's type, so the order of
 * definitions here does not matter. Every requested type must still be registered in this or
 * another loaded module, or resolution fails at runtime. Most entries are singletons shared by all
 * consumers, while the two view models are created per view model owner instead.
 */
package trucker.common.fuel.di

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.feedback.data.FeedbackEmailRepositoryImpl
import trucker.common.feedback.data.FeedbackPhoneRepositoryImpl
import trucker.common.feedback.data.FeedbackReportRemoteResource
import trucker.common.feedback.data.FeedbackReportRepositoryImpl
import trucker.common.feedback.data.FeedbackRouteRatingRepositoryImpl
import trucker.common.feedback.data.NotAskRateAppAcceptedRepositoryImpl
import trucker.common.feedback.data.PendingFeedbackReportDepot
import trucker.common.feedback.data.PendingFeedbackReportResource
import trucker.common.feedback.data.RemindLaterMillisRepositoryImpl
import trucker.common.feedback.data.RouteFeedbackAcceptedRepositoryImpl
import trucker.common.feedback.data.RouteRatingDepot
import trucker.common.feedback.data.UserRedirectedToPlayStoreRepositoryImpl
import trucker.common.feedback.domain.FeedbackEmailRepository
import trucker.common.feedback.domain.FeedbackPhoneRepository
import trucker.common.feedback.domain.FeedbackRouteRatingRepository
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.feedback.presentation.FeedbackSuccessViewModel
import trucker.common.feedback.presentation.RateTheAppViewModel
import trucker.common.fuel.data.FuelPricesRepositoryImpl
import trucker.common.fuel.data.RemotePriceUpdateResource
import trucker.common.fuel.domain.FuelPricesRepository
import trucker.common.fuel.domain.FuelUseCase
import trucker.common.google.services.data.StoreGoogleServicesAvailabilityRepositoryImpl
import trucker.common.google.services.device.GoogleServicesAvailabilityControllerImpl
import trucker.common.google.services.domain.GoogleServicesAvailabilityController
import trucker.common.google.services.domain.GoogleServicesAvailabilityUseCase
import trucker.common.google.services.domain.StoreGoogleServicesAvailabilityRepository
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.guidance.domain.WeighStationChimeUseCase

/**
 * None of these definitions can be resolved until this module is loaded into the running Koin
 * application.
 */
val fuelCommonModule = module {
    // Fuel
    single { FuelPricesRepositoryImpl(get(), get()) } bind FuelPricesRepository::class
    // A parameter typed FuelPricesRepository receives the single repository instance above,
    // because the bind registers it under that interface as well as its Impl class.
    single { FuelUseCase.UpdatePrice(get()) }
    single { RemotePriceUpdateResource(get()) }
    // Weigh Chime
    single { WeighStationChimeUseCase.Store(get()) }

    /* Feedback */
    // Feedback UseCases
    single { FeedbackUseCase.OpenGeneral(get()) }
    single { FeedbackUseCase.LoadEmail(get()) }
    single { FeedbackUseCase.StoreEmail(get()) }
    single { FeedbackUseCase.LoadPhone(get()) }
    single { FeedbackUseCase.StorePhone(get()) }

    single { FeedbackUseCase.LoadRouteRatings(get()) }

    // Pending Feedback Report
    single { PendingFeedbackReportResource(get()) }
    // Because these are singles, any of the report classes here that depend on one another share
    // the same instances rather than getting fresh copies.
    single { FeedbackReportRepositoryImpl(get(), get(), get()) }
    single { FeedbackReportRemoteResource(get(), get(), get(), get()) }
    single { PendingFeedbackReportDepot(get()) }

    // Repositories
    single { RouteFeedbackAcceptedRepositoryImpl(get()) }
    // This has no bind, so it is resolved only when the concrete Impl class is requested, and a
    // parameter typed as an interface would not match it.
    single { NotAskRateAppAcceptedRepositoryImpl(get()) }
    single { UserRedirectedToPlayStoreRepositoryImpl(get()) }
    // The bind registers one instance under both the Impl class and the interface, so requests of
    // either type get the same object.
    single { FeedbackEmailRepositoryImpl(get()) } bind FeedbackEmailRepository::class
    single { FeedbackPhoneRepositoryImpl(get()) } bind FeedbackPhoneRepository::class
    single { RemindLaterMillisRepositoryImpl(get()) }

    single { RouteRatingDepot(get()) }
    single { FeedbackRouteRatingRepositoryImpl(get()) } bind FeedbackRouteRatingRepository::class

    // ViewModels
    viewModel { RateTheAppViewModel(get(), get(), get(), get(), get()) }
    // The viewModel definition creates an instance per owner scope, unlike the singles, so its
    // state is not shared across owners.
    viewModel { FeedbackSuccessViewModel(get()) }

    /* Google Services */
    single { GoogleServicesAvailabilityUseCase.Check(get()) }
    // Each get() is resolved by its parameter type (controller, then repository).
    single { GoogleServicesAvailabilityUseCase.Store(get(), get()) }
    single { GoogleServicesAvailabilityControllerImpl(get()) } bind GoogleServicesAvailabilityController::class
    // The controller bound on the line above can be injected by its interface type, so a parameter
    // declared as GoogleServicesAvailabilityController resolves to it.
    single { StoreGoogleServicesAvailabilityRepositoryImpl(get(), get()) } bind StoreGoogleServicesAvailabilityRepository::class

    /* Guidance */
    // Switch Route
    single { SwitchRouteUseCase.ContinueWithCheck(get(), get(), get()) }
    // Like the other singles, this is built on first request and then kept for the lifetime of the
    // Koin container.
    single { SwitchRouteUseCase.ConfirmWarning(get()) }
}
