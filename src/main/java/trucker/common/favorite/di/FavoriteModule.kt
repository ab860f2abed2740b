/*
 * Declares the Koin module that tells the container how to build the favorite search, favorite
 * discovery, favorite storage and feedback classes. factoryOf and singleOf take a constructor
 * reference and fill each parameter by resolving its type from the container, so the order of the
 * entries does not matter, only that every parameter type is registered in the started graph.
 * Repository implementations are bound to their domain interfaces so callers ask for the
 * interface, while the converter, formatter and use cases are registered under their own types.
 */
package trucker.common.favorite.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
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
import trucker.common.feedback.domain.FeedbackUseCase

val favoriteModule = module {
    factoryOf(::FavoriteSearchResultConverter)
    factoryOf(::PoiNameFormat)
    // One DiscoverFavoritesRepositoryImpl is shared by every
    // resolver, so PreLoadFavoritesList and ObserveFavorites see the same instance. Entries
    // registered with factoryOf build a new instance on each lookup.
    singleOf(::DiscoverFavoritesRepositoryImpl) bind DiscoverFavoritesRepository::class
    // Because this is a factory, each class asking for FirebaseFavoriteRepository gets its own
    // instance, while the singleton FavoriteSearchRepositoryImpl keeps the one it received when it
    // was first built.
    factoryOf(::FirebaseFavoriteRepositoryImpl) bind FirebaseFavoriteRepository::class
    singleOf(::FavoriteSearchRepositoryImpl) bind FavoriteSearchRepository::class
    // All use cases are factories, so every injection point gets a new object and nothing a use
    // case holds is shared between two injection points.
    factoryOf(FavoriteSearchUseCase::Request)
    factoryOf(FavoriteSearchUseCase::Observe)
    factoryOf(DiscoverFavoritesUseCase::PreLoadFavoritesList)
    factoryOf(DiscoverFavoritesUseCase::ObserveFavorites)
    factoryOf(FavoriteUseCase::Store)
    factoryOf(FavoriteUseCase::Remove)
    factoryOf(FavoriteUseCase::Update)
    factoryOf(FavoriteUseCase::Observe)
    factoryOf(FeedbackUseCase::Close)
    factoryOf(FeedbackUseCase::StoreRouteRating)
    factoryOf(FeedbackUseCase::Send)
    factoryOf(FeedbackUseCase::LoadAuthor)
    factoryOf(FeedbackUseCase::ShowSuccess)
    factoryOf(FeedbackUseCase::ShowRateApp)
    factoryOf(FeedbackUseCase::CloseSuccess)
    factoryOf(FeedbackUseCase::CloseRateApp)
    factoryOf(FeedbackUseCase::CheckNotAskRateAppAccepted)
    factoryOf(FeedbackUseCase::StoreNotAskRateAppAccepted)
    factoryOf(FeedbackUseCase::CheckUserRedirectedToPlayStore)
    factoryOf(FeedbackUseCase::StoreUserRedirectedToPlayStore)
    factoryOf(FeedbackUseCase::GoToPlayStore)
    factoryOf(FeedbackUseCase::CheckRemindLaterMillis)
    factoryOf(FeedbackUseCase::StoreRemindLaterMillis)
    factoryOf(FeedbackUseCase::CheckRouteFeedbackDoNotAsk)
    factoryOf(FeedbackUseCase::StoreRouteFeedbackDoNotAsk)
}
