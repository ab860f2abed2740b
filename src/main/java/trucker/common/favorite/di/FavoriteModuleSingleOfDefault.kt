/*
 * Builds one object per call of invoke, choosing the class from the integer classId fixed at
 * construction and taking every constructor argument from the given Koin scope. Its type matches
 * Koin's definition shape Scope.(ParametersHolder) -> T, so one class can stand behind many
 * definitions, one instance per id. Ids 0 to 12 cover the favorite repositories, converter,
 * formatter and use cases, and ids 13 to 28 plus the fallback cover the feedback use cases.
 * Dependencies that are themselves built here, such as FirebaseFavoriteRepository or LoadAuthor,
 * are fetched through scope.get, so the container decides whether a shared or new instance comes
 * back.
 */
package trucker.common.favorite.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.favorite.data.DiscoverFavoritesRepositoryImpl
import trucker.common.favorite.data.FavoriteSearchRepositoryImpl
import trucker.common.favorite.data.FavoriteSearchResultConverter
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.domain.DiscoverFavoritesRepository
import trucker.common.favorite.domain.DiscoverFavoritesUseCase
import trucker.common.favorite.domain.FavoriteSearchRepository
import trucker.common.favorite.domain.FavoriteSearchUseCase
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.domain.FirebaseFavoriteRepository
import trucker.common.favorite.presentation.PoiNameFormat
import trucker.common.feedback.domain.FeedbackNavigation
import trucker.common.feedback.domain.FeedbackReportRepository
import trucker.common.feedback.domain.FeedbackRouteRatingRepository
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.feedback.domain.NotAskRateAppAcceptedRepository
import trucker.common.feedback.domain.RemindLaterMillisRepository
import trucker.common.feedback.domain.RouteFeedbackAcceptedRepository
import trucker.common.feedback.domain.UserRedirectedToPlayStoreRepository
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore

// Shared definition factory; classId selects which dependency is built.
class FavoriteModuleSingleOfDefault(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * parameters is never read; every argument comes from scope.get, which throws Koin's
   * missing-definition error when a requested type is not registered, so the call ends in an
   * exception instead of returning an object.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    // Ids are matched exactly; any value outside 0 to 28, negative ones included, falls through to
    // else and yields StoreRouteFeedbackDoNotAsk, so an unlisted id produces that use case instead
    // of an error.
    return when (classId) {
      0 -> {
        // Auth and Firestore are resolved in that order and passed positionally to the
        // constructor.
        val firebaseFavoriteRepositoryImpl: FirebaseFavoriteRepositoryImpl = FirebaseFavoriteRepositoryImpl(scope.get<trucker.library.firebase.data.Auth>(), scope.get<trucker.library.firebase.data.Firestore>())
        firebaseFavoriteRepositoryImpl
      }
      1 -> FavoriteSearchUseCase.Request(scope.get<FavoriteSearchRepository>())
      2 -> DiscoverFavoritesUseCase.PreLoadFavoritesList(scope.get<DiscoverFavoritesRepository>(), scope.get<FirebaseFavoriteRepository>())
      3 -> DiscoverFavoritesUseCase.ObserveFavorites(scope.get<DiscoverFavoritesRepository>())
      4 -> FavoriteSearchResultConverter()
      5 -> PoiNameFormat()
      6 -> FavoriteUseCase.Observe(scope.get<FirebaseFavoriteRepository>())
      // Remove, Store and Update take the same two arguments; for example id 8 resolves
      // FirebaseFavoriteRepository, then PreLoadFavoritesList, which itself needs
      // DiscoverFavoritesRepository and another FirebaseFavoriteRepository, before Store is
      // created.
      7 -> FavoriteUseCase.Remove(scope.get<FirebaseFavoriteRepository>(), scope.get<DiscoverFavoritesUseCase.PreLoadFavoritesList>())
      8 -> FavoriteUseCase.Store(scope.get<FirebaseFavoriteRepository>(), scope.get<DiscoverFavoritesUseCase.PreLoadFavoritesList>())
      9 -> FavoriteUseCase.Update(scope.get<FirebaseFavoriteRepository>(), scope.get<DiscoverFavoritesUseCase.PreLoadFavoritesList>())
      10 -> FavoriteSearchUseCase.Observe(scope.get<FavoriteSearchRepository>(), scope.get<LocationUpdateUseCase.Observe>())
      // The repository is assembled from two other products of this class: the id 0 object through
      // its FirebaseFavoriteRepository interface, and the converter from id 4.
      11 -> FavoriteSearchRepositoryImpl(scope.get<FirebaseFavoriteRepository>(), scope.get<FavoriteSearchResultConverter>())
      12 -> DiscoverFavoritesRepositoryImpl()
      13 -> FeedbackUseCase.StoreRouteRating(scope.get<FeedbackRouteRatingRepository>())
      // Send nests a lookup of LoadAuthor, the object id 23 builds, so resolving Send also
      // resolves AnalyticUseCase.LoadUserId.
      14 -> FeedbackUseCase.Send(scope.get<FeedbackUseCase.LoadAuthor>(), scope.get<FeedbackReportRepository>())
      15 -> FeedbackUseCase.ShowSuccess(scope.get<FeedbackNavigation>())
      16 -> FeedbackUseCase.ShowRateApp(scope.get<FeedbackNavigation>())
      // CloseSuccess is the only use case here taking FeedbackNavigation that also needs a
      // guidance check.
      17 -> FeedbackUseCase.CloseSuccess(scope.get<FeedbackNavigation>(), scope.get<GuidanceActiveUseCase.Check>())
      18 -> FeedbackUseCase.CloseRateApp(scope.get<FeedbackNavigation>())
      19 -> FeedbackUseCase.CheckNotAskRateAppAccepted(scope.get<NotAskRateAppAcceptedRepository>())
      20 -> FeedbackUseCase.StoreNotAskRateAppAccepted(scope.get<NotAskRateAppAcceptedRepository>())
      21 -> FeedbackUseCase.CheckUserRedirectedToPlayStore(scope.get<UserRedirectedToPlayStoreRepository>())
      22 -> FeedbackUseCase.StoreUserRedirectedToPlayStore(scope.get<UserRedirectedToPlayStoreRepository>())
      23 -> FeedbackUseCase.LoadAuthor(scope.get<AnalyticUseCase.LoadUserId>())
      24 -> FeedbackUseCase.GoToPlayStore(scope.get<FeedbackNavigation>())
      25 -> FeedbackUseCase.Close(scope.get<KeyboardUseCase.Hide>(), scope.get<FeedbackNavigation>())
      26 -> FeedbackUseCase.CheckRemindLaterMillis(scope.get<RemindLaterMillisRepository>())
      27 -> FeedbackUseCase.StoreRemindLaterMillis(scope.get<RemindLaterMillisRepository>())
      28 -> FeedbackUseCase.CheckRouteFeedbackDoNotAsk(scope.get<RouteFeedbackAcceptedRepository>())
      else -> FeedbackUseCase.StoreRouteFeedbackDoNotAsk(scope.get<RouteFeedbackAcceptedRepository>())
    }
  }
}
