/*
 * Registers the feedback feature's dependency bindings into a Koin Module that arrives as an
 * untyped argument. Data-storage types and repository implementations are added as root-scope
 * singletons. For each repository implementation, the matching domain interface is also mapped to
 * the same instance factory, so both types resolve to one shared object. Use cases nested in
 * FeedbackUseCase and the two view models are added as factories, which give a fresh object on
 * each resolution. Each definition's creation logic comes from a FuelCommonSingleOf or
 * FavoriteSingleOf object built with an integer argument.
 */
package trucker.common.hud.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import trucker.common.favorite.di.FavoriteSingleOf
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
import trucker.common.fuel.di.FuelCommonSingleOf

/**
 * Implements a one-argument function type so the registration can be passed wherever an untyped
 * module-building callback is expected; calling it runs the whole registration against the given
 * module.
 */
class FeedbackKoinRegistration(val classId: Int): (Any?) -> Any? {
    /**
     * Builds every definition against the same module in one pass, then returns Unit.
     */
    private fun invokeFeedbackModule(o: Any?): Any {
        // The cast throws if the argument is null or is not a Koin Module, so the caller must hand
        // in the module being built.
        val module = o as Module
        // Every definition below uses this root scope qualifier, which makes them resolvable from
        // the global scope and forms the last segment of each mapping key.
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // A direct reference to the module's key-to-factory map; the interface entries below are
        // written straight into it, and put replaces any existing entry under the same key without
        // complaint.
        val mappings = module.mappings
        // Indexed only by its concrete class, so this singleton can be requested as
        // PendingFeedbackReportDepot but not through any interface; the null qualifier allows just
        // one unnamed binding for this type at root scope.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, PendingFeedbackReportDepot::class, null, FuelCommonSingleOf(10), Kind.Singleton, emptyList())))
        // Secondary types are indexed as "<full type name>:<empty qualifier>:<scope qualifier>"
        val routeFeedbackAccepted = BeanDefinition(rootScopeQualifier, RouteFeedbackAcceptedRepositoryImpl::class, null, FuelCommonSingleOf(11), Kind.Singleton, emptyList())
        // Wrapping the definition once and reusing this same factory object under both keys is
        // what makes the implementation and its interface share one cached instance; building a
        // second SingleInstanceFactory would yield two separate singletons.
        val routeFeedbackAcceptedFactory = SingleInstanceFactory(routeFeedbackAccepted)
        module.indexPrimaryType(routeFeedbackAcceptedFactory)
        // Lists the interface on the definition's own metadata; the lookup by interface works
        // because of the mappings entry on the next line, not because of this list.
        routeFeedbackAccepted._secondaryTypes.add(RouteFeedbackAcceptedRepository::class)
        // Example: asking for RouteFeedbackAcceptedRepository builds a key from its full class
        // name, an empty qualifier and the root qualifier, finds routeFeedbackAcceptedFactory, and
        // returns the same object that a request for RouteFeedbackAcceptedRepositoryImpl gets.
        mappings.put("${RouteFeedbackAcceptedRepository::class.getFullName()}::$rootScopeQualifier", routeFeedbackAcceptedFactory)
        // Same three steps as the pair above: index the implementation, record the interface on
        // the definition, then map the interface key to the shared factory.
        val notAskRateAppAccepted = BeanDefinition(rootScopeQualifier, NotAskRateAppAcceptedRepositoryImpl::class, null, FuelCommonSingleOf(12), Kind.Singleton, emptyList())
        val notAskRateAppAcceptedFactory = SingleInstanceFactory(notAskRateAppAccepted)
        module.indexPrimaryType(notAskRateAppAcceptedFactory)
        notAskRateAppAccepted._secondaryTypes.add(NotAskRateAppAcceptedRepository::class)
        mappings.put("${NotAskRateAppAcceptedRepository::class.getFullName()}::$rootScopeQualifier", notAskRateAppAcceptedFactory)
        val userRedirected = BeanDefinition(rootScopeQualifier, UserRedirectedToPlayStoreRepositoryImpl::class, null, FuelCommonSingleOf(13), Kind.Singleton, emptyList())
        val userRedirectedFactory = SingleInstanceFactory(userRedirected)
        module.indexPrimaryType(userRedirectedFactory)
        userRedirected._secondaryTypes.add(UserRedirectedToPlayStoreRepository::class)
        mappings.put("${UserRedirectedToPlayStoreRepository::class.getFullName()}::$rootScopeQualifier", userRedirectedFactory)
        // The email and phone repositories follow the same pattern, so code that injects
        // FeedbackEmailRepository or FeedbackPhoneRepository sees the single instance of the
        // matching implementation.
        val feedbackEmail = BeanDefinition(rootScopeQualifier, FeedbackEmailRepositoryImpl::class, null, FuelCommonSingleOf(14), Kind.Singleton, emptyList())
        val feedbackEmailFactory = SingleInstanceFactory(feedbackEmail)
        module.indexPrimaryType(feedbackEmailFactory)
        feedbackEmail._secondaryTypes.add(FeedbackEmailRepository::class)
        mappings.put("${FeedbackEmailRepository::class.getFullName()}::$rootScopeQualifier", feedbackEmailFactory)
        val feedbackPhone = BeanDefinition(rootScopeQualifier, FeedbackPhoneRepositoryImpl::class, null, FuelCommonSingleOf(15), Kind.Singleton, emptyList())
        val feedbackPhoneFactory = SingleInstanceFactory(feedbackPhone)
        module.indexPrimaryType(feedbackPhoneFactory)
        feedbackPhone._secondaryTypes.add(FeedbackPhoneRepository::class)
        mappings.put("${FeedbackPhoneRepository::class.getFullName()}::$rootScopeQualifier", feedbackPhoneFactory)
        val remindLater = BeanDefinition(rootScopeQualifier, RemindLaterMillisRepositoryImpl::class, null, FuelCommonSingleOf(16), Kind.Singleton, emptyList())
        val remindLaterFactory = SingleInstanceFactory(remindLater)
        module.indexPrimaryType(remindLaterFactory)
        remindLater._secondaryTypes.add(RemindLaterMillisRepository::class)
        mappings.put("${RemindLaterMillisRepository::class.getFullName()}::$rootScopeQualifier", remindLaterFactory)
        // Like the other depot and resource singletons, this is registered under its concrete
        // class alone, so consumers must request RouteRatingDepot itself.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, RouteRatingDepot::class, null, FuelCommonSingleOf(17), Kind.Singleton, emptyList())))
        val routeRating = BeanDefinition(rootScopeQualifier, FeedbackRouteRatingRepositoryImpl::class, null, FuelCommonSingleOf(18), Kind.Singleton, emptyList())
        val routeRatingFactory = SingleInstanceFactory(routeRating)
        module.indexPrimaryType(routeRatingFactory)
        routeRating._secondaryTypes.add(FeedbackRouteRatingRepository::class)
        mappings.put("${FeedbackRouteRatingRepository::class.getFullName()}::$rootScopeQualifier", routeRatingFactory)
        // The listing order here does not need to follow dependency order: singleton instances are
        // built only when first requested, so a type may appear before or after the definitions
        // that use it.
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, PendingFeedbackReportResource::class, null, FuelCommonSingleOf(7), Kind.Singleton, emptyList())))
        // A request for either FeedbackReportRepository or FeedbackReportRepositoryImpl goes
        // through the single factory created on the next line.
        val feedbackReport = BeanDefinition(rootScopeQualifier, FeedbackReportRepositoryImpl::class, null, FuelCommonSingleOf(8), Kind.Singleton, emptyList())
        val feedbackReportFactory = SingleInstanceFactory(feedbackReport)
        module.indexPrimaryType(feedbackReportFactory)
        feedbackReport._secondaryTypes.add(FeedbackReportRepository::class)
        mappings.put("${FeedbackReportRepository::class.getFullName()}::$rootScopeQualifier", feedbackReportFactory)
        module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackReportRemoteResource::class, null, FuelCommonSingleOf(9), Kind.Singleton, emptyList())))
        // From here on, FactoryInstanceFactory with Kind.Factory runs the definition on every
        // resolution, so each injection gets a new use case object and nothing is cached between
        // callers. None of these has secondary types, so each is found only by its nested class,
        // for example FeedbackUseCase.LoadAuthor.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.LoadAuthor::class, null, FavoriteSingleOf(23), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.CheckRouteFeedbackDoNotAsk::class, null, FavoriteSingleOf(28), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StoreRouteFeedbackDoNotAsk::class, null, FavoriteSingleOf(29), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.OpenGeneral::class, null, FuelCommonSingleOf(1), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.LoadEmail::class, null, FuelCommonSingleOf(2), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StoreEmail::class, null, FuelCommonSingleOf(3), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.LoadPhone::class, null, FuelCommonSingleOf(4), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StorePhone::class, null, FuelCommonSingleOf(5), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.LoadRouteRatings::class, null, FuelCommonSingleOf(6), Kind.Factory, emptyList())))
        // The use case factories mix FavoriteSingleOf and FuelCommonSingleOf definitions; which
        // one a binding uses depends only on the object passed here, not on its position in the
        // list.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StoreRouteRating::class, null, FavoriteSingleOf(13), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.Send::class, null, FavoriteSingleOf(14), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.ShowSuccess::class, null, FavoriteSingleOf(15), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.ShowRateApp::class, null, FavoriteSingleOf(16), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.CloseSuccess::class, null, FavoriteSingleOf(17), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.CloseRateApp::class, null, FavoriteSingleOf(18), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.CheckNotAskRateAppAccepted::class, null, FavoriteSingleOf(19), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StoreNotAskRateAppAccepted::class, null, FavoriteSingleOf(20), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.CheckUserRedirectedToPlayStore::class, null, FavoriteSingleOf(21), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StoreUserRedirectedToPlayStore::class, null, FavoriteSingleOf(22), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.GoToPlayStore::class, null, FavoriteSingleOf(24), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.Close::class, null, FavoriteSingleOf(25), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.CheckRemindLaterMillis::class, null, FavoriteSingleOf(26), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackUseCase.StoreRemindLaterMillis::class, null, FavoriteSingleOf(27), Kind.Factory, emptyList())))
        // The view models are also plain factories rather than singletons, so each place that
        // resolves one gets its own instance.
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FeedbackSuccessViewModel::class, null, FuelCommonSingleOf(19), Kind.Factory, emptyList())))
        module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RateTheAppViewModel::class, null, FuelCommonSingleOf(20), Kind.Factory, emptyList())))
        // The untyped function gives callers no value, only the side effect of a populated module.
        return Unit
    }

    /**
     * Delegates directly, so each call with a module repeats the full registration on that module.
     */
    override fun invoke(o: Any?): Any? = invokeFeedbackModule(o)
}
