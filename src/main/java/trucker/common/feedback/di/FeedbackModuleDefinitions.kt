/*
 * Registers the feedback feature into a Koin module supplied by the caller: stores for email,
 * phone, route ratings and pending reports, the report repository and remote resource, the
 * feedback use cases and two view models. The report repository depends on three resolved types
 * and the remote resource on four. The use cases reach the stores through the interfaces bound
 * here, and the view models get their dependencies by type. Every single is created lazily on
 * first request, so the order of declarations carries no meaning.
 */
package trucker.common.feedback.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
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
import trucker.common.feedback.domain.FeedbackReportRepository
import trucker.common.feedback.domain.FeedbackRouteRatingRepository
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.feedback.domain.NotAskRateAppAcceptedRepository
import trucker.common.feedback.domain.RemindLaterMillisRepository
import trucker.common.feedback.domain.RouteFeedbackAcceptedRepository
import trucker.common.feedback.domain.UserRedirectedToPlayStoreRepository
import trucker.common.feedback.presentation.FeedbackSuccessViewModel
import trucker.common.feedback.presentation.RateTheAppViewModel

/**
 * The feedback repositories are singles over the settings storage, each reachable through its
 * interface too; the use cases and the two dialogs' view models are built per request.
 */
object FeedbackModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // Unbound, so it is reachable only by its own type; a consumer must ask for
        // PendingFeedbackReportDepot itself.
        single { PendingFeedbackReportDepot(get()) }
        single { RouteFeedbackAcceptedRepositoryImpl(get()) } bind RouteFeedbackAcceptedRepository::class
        single { NotAskRateAppAcceptedRepositoryImpl(get()) } bind NotAskRateAppAcceptedRepository::class
        single { UserRedirectedToPlayStoreRepositoryImpl(get()) } bind UserRedirectedToPlayStoreRepository::class
        // Typed single: it is registered under FeedbackEmailRepository only, so a request for
        // FeedbackEmailRepositoryImpl by its class finds nothing, unlike the bind form used above.
        single<FeedbackEmailRepository> { FeedbackEmailRepositoryImpl(get()) }
        single<FeedbackPhoneRepository> { FeedbackPhoneRepositoryImpl(get()) }
        single { RemindLaterMillisRepositoryImpl(get()) } bind RemindLaterMillisRepository::class
        // Like the pending report depot, reachable only by its own class.
        single { RouteRatingDepot(get()) }
        single { FeedbackRouteRatingRepositoryImpl(get()) } bind FeedbackRouteRatingRepository::class
        single { PendingFeedbackReportResource(get()) }
        // Its three dependencies are resolved by type when it is first requested; definitions
        // declared after it, such as the remote resource, are already registered by then.
        single { FeedbackReportRepositoryImpl(get(), get(), get()) } bind FeedbackReportRepository::class
        single { FeedbackReportRemoteResource(get(), get(), get(), get()) }
        factory { FeedbackUseCase.LoadAuthor(get()) }
        factory { FeedbackUseCase.CheckRouteFeedbackDoNotAsk(get()) }
        factory { FeedbackUseCase.StoreRouteFeedbackDoNotAsk(get()) }
        factory { FeedbackUseCase.OpenGeneral(get()) }
        factory { FeedbackUseCase.LoadEmail(get()) }
        factory { FeedbackUseCase.StoreEmail(get()) }
        factory { FeedbackUseCase.LoadPhone(get()) }
        factory { FeedbackUseCase.StorePhone(get()) }
        factory { FeedbackUseCase.LoadRouteRatings(get()) }
        factory { FeedbackUseCase.StoreRouteRating(get()) }
        // Send, CloseSuccess and Close take two dependencies each; every other use case here takes
        // one.
        factory { FeedbackUseCase.Send(get(), get()) }
        factory { FeedbackUseCase.ShowSuccess(get()) }
        factory { FeedbackUseCase.ShowRateApp(get()) }
        factory { FeedbackUseCase.CloseSuccess(get(), get()) }
        factory { FeedbackUseCase.CloseRateApp(get()) }
        factory { FeedbackUseCase.CheckNotAskRateAppAccepted(get()) }
        factory { FeedbackUseCase.StoreNotAskRateAppAccepted(get()) }
        factory { FeedbackUseCase.CheckUserRedirectedToPlayStore(get()) }
        factory { FeedbackUseCase.StoreUserRedirectedToPlayStore(get()) }
        factory { FeedbackUseCase.GoToPlayStore(get()) }
        factory { FeedbackUseCase.Close(get(), get()) }
        factory { FeedbackUseCase.CheckRemindLaterMillis(get()) }
        factory { FeedbackUseCase.StoreRemindLaterMillis(get()) }
        // A viewModel definition yields one instance per ViewModel owner, kept across
        // configuration changes by the Android ViewModel store, unlike the factories above.
        viewModel { FeedbackSuccessViewModel(get()) }
        // Its five dependencies are resolved by type when the view model is created.
        viewModel { RateTheAppViewModel(get(), get(), get(), get(), get()) }
        // Ends the block on Unit so invoke matches the (Module) -> Unit type.
        Unit
    }
}
