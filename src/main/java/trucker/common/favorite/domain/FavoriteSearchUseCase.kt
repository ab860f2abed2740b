/*
 * Searches the signed-in user's favourites. Request stores the query in the values state flow of
 * FavoriteSearchRepositoryImpl, and Observe combines that query with the user's favourites and the
 * device location. Observe follows Firebase authentication, loads the favourites of whoever is
 * signed in (an empty list when signed out), converts them to search results, keeps those that
 * match the query and sets each one's distance from the device. Both classes cast the repository
 * to FavoriteSearchRepositoryImpl, and Observe also casts its inner repository to
 * FirebaseFavoriteRepositoryImpl to reach the auth object and the favourites feed.
 */
package trucker.common.favorite.domain

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import trucker.common.favorite.data.FavoriteSearchRepositoryImpl
import trucker.common.favorite.data.FavoriteSearchResultConverter
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.model.QueryWithCoordinate
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.place.model.Query
import trucker.common.place.model.SearchResult
import trucker.common.unit.model.Distance
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.data.getUserId

class FavoriteSearchUseCase {

    class Observe(
        val repository: FavoriteSearchRepository,
        val observeLocation: LocationUpdateUseCase.Observe,
    ) : UseCase<Unit, Flow<List<SearchResult>>> {

        @OptIn(ExperimentalCoroutinesApi::class)
        override fun invoke(input: Unit): Flow<List<SearchResult>> {
            val favoriteSearchRepositoryImpl = repository as FavoriteSearchRepositoryImpl
            val firebaseFavoriteRepositoryImpl = favoriteSearchRepositoryImpl.repository as FirebaseFavoriteRepositoryImpl
            val auth = firebaseFavoriteRepositoryImpl.auth
            // The favorites load waits on this authentication flow before querying Firebase;
            // Equal consecutive user ids are dropped, so the load restarts only when the user changes.
            val favorites = callbackFlow {
                // trySend does not suspend, so it can run inside the listener callback; the
                // listener fires when added and again on each sign-in or sign-out.
                val listener = FirebaseAuth.AuthStateListener { trySend(it) }
                auth.addAuthStateListener(listener)
                // awaitClose keeps the flow open until the collector cancels, then removes the
                // listener so FirebaseAuth keeps no reference to it.
                awaitClose { auth.removeAuthStateListener(listener) }
            }
                .map { it.getUserId() }
                .distinctUntilChanged()
                .transformLatest { userId ->
                    if (userId == null) emit(emptyList()) else emitAll(firebaseFavoriteRepositoryImpl.observe(userId))
                }
            // combine emits only once both the favourites and the query have a value, then reruns
            // the matching whenever either one changes.
            val results = combine(favorites, favoriteSearchRepositoryImpl.values.asStateFlow()) { list, query ->
                list.map { FavoriteSearchResultConverter.toDomain(it) }.filter { it.matches(query) }
            }
            // toInt truncates, so a distance of 1234.9 becomes Distance(1234); a location that is
            // not Available leaves every distance null. The trailing distinctUntilChanged drops a
            // list equal to the last, for example when a location update leaves every distance the
            // same.
            return combine(results, observeLocation(Unit)) { list, location ->
                list.map { result -> result.copy(distance = distanceTo(location, result)?.let { Distance(it.toInt()) }) }
            }.distinctUntilChanged()
        }

        companion object {
            /**
             * Returns null when the location update is not Available, so results can appear
             * without a distance.
             */
            @JvmStatic
            fun distanceTo(locationUpdate: LocationUpdate, searchResult: SearchResult): Double? =
                (locationUpdate as? LocationUpdate.Available)?.value?.coordinate
                    ?.haversineDistanceTo(searchResult.poi.coordinate)

            /** An empty query keeps every favourite; a text keeps the ones whose name or address has it. */
            private fun SearchResult.matches(query: QueryWithCoordinate): Boolean =
                when (val text = query.query) {
                    is Query.Defined -> correspondsTo(text.value)
                    Query.Empty -> true
                }
        }
    }

    class Request(
        val repository: FavoriteSearchRepository,
    ) : UseCase<QueryWithCoordinate, Unit> {
        /**
         * The query is only stored; Observe picks it up through the same state flow and reruns the
         * matching.
         */
        override fun invoke(input: QueryWithCoordinate) {
            // A query equal to the current one emits nothing new.
            (repository as FavoriteSearchRepositoryImpl).values.value = input
        }
    }
}
