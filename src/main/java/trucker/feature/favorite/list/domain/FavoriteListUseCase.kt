/*
 * Gathers the actions behind the favourites list screen, each a small class that gets its
 * collaborators through the constructor and runs when invoked. The selection-based actions read
 * the current favourite from the selected-favourite repository's value holder and return quietly
 * when none is set. Some of them clear the selection before handing the favourite on to routing,
 * refinement or the detail screen. The navigation-only actions call the list navigation directly.
 * Address repair reverse geocodes favourites without an address, writes the results in one
 * Firestore batch and then asks the update use case to reload the list.
 */
package trucker.feature.favorite.list.domain

import trucker.app.device.Navigation
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.data.FavoriteUpdateSuccessLog
import trucker.common.favorite.data.FavoriteUpdateFailureLog
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.model.Poi
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.route.definition.domain.RoutePlannerUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.data.userId

/**
 * Holds no state of its own; each nested class keeps only the dependencies it was built with.
 */
object FavoriteListUseCase {

    class Add(val navigation: FavoriteListNavigation) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) = navigation.toSearchLocation()
    }

    class Close(
        val clearSelected: SelectedFavoriteUseCase.Clear,
        val navigation: FavoriteListNavigation,
        val loadDefinitionMode: WaypointDefinitionUseCase.LoadMode
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            clearSelected()
            // In route-definition mode, closing leads to location search; in every other mode it
            // just goes back, and the selection is cleared in both cases.
            val isWaypointDefinition = loadDefinitionMode() == WaypointDefinitionMode.RouteDefinition
            if (isWaypointDefinition) navigation.toSearchLocation() else navigation.goBack()
        }
    }

    class CloseConfirmRemove(val navigation: FavoriteListNavigation) : UseCase<Unit, Unit> {
        /**
         * Dismissing the confirm step only goes back; the selection is left as it was.
         */
        override operator fun invoke(input: Unit) = navigation.goBack()
    }

    class ConfirmRemove(
        val deleteSelected: DeleteSelected,
        val navigation: FavoriteListNavigation
    ) {
        suspend operator fun invoke() {
            (deleteSelected.repository as SelectedFavoriteRepositoryImpl).values.value?.let { deleteSelected.removeFavorite(it.poi) }
            navigation.goBack()
        }
    }

    class CreateWaypointFromSelected internal constructor(
        val repository: SelectedFavoriteRepository,
        val clearSelected: SelectedFavoriteUseCase.Clear,
        val updateRoutePlanner: RoutePlannerUseCase.Update,
        internal val favoriteToRealWaypoint: RoutePlannerUseCase.FavoriteToReal
    ) {
        suspend operator fun invoke() {
            val favorite = (repository as SelectedFavoriteRepositoryImpl).values.value ?: return
            // The selection is cleared before the waypoint is built, so it is already gone if
            // conversion or the planner update fails.
            clearSelected()
            val waypoint = favoriteToRealWaypoint(favorite)
            updateRoutePlanner(waypoint)
        }
    }

    /**
     * Has no behaviour; it only bundles the repository and remove use case that ConfirmRemove
     * reaches into.
     */
    class DeleteSelected(
        val repository: SelectedFavoriteRepository,
        val removeFavorite: FavoriteUseCase.Remove,
    )

    class NavigateToSelected(
        val continueWithCheck: SwitchRouteUseCase.ContinueWithCheck,
        val repository: SelectedFavoriteRepository,
        val createRoutePlannerFromFavorite: RoutePlannerUseCase.CreateFromFavorite
    ) {
        /**
         * Starts a new route to the selected favourite; while guidance runs, the switch-route
         * warning asks first. With nothing selected, nothing happens.
         */
        suspend operator fun invoke() {
            val favorite = (repository as SelectedFavoriteRepositoryImpl).values.value ?: return
            // Route creation is passed as a lambda, so continueWithCheck decides whether and when
            // it runs.
            continueWithCheck { createRoutePlannerFromFavorite(favorite) }
        }
    }

    class RefineSelected(
        val repository: SelectedFavoriteRepository,
        val clearSelected: SelectedFavoriteUseCase.Clear,
        val openPlaceRefinement: PlaceUseCase.Refine
    ) {
        /** Opens the selected favourite on the refinement map; the selection is cleared first. */
        suspend operator fun invoke() {
            val favorite = (repository as SelectedFavoriteRepositoryImpl).values.value ?: return
            clearSelected()
            openPlaceRefinement(RefinementSource.Favorites(favorite.poi))
        }
    }

    class RequestAddress(
        val requestReverseGeocode: ReverseGeocodeUseCase.Request,
        val update: FavoriteUseCase.Update
    ) {
        // Reverse geocodes favorites without a usable address and stores the results.
        suspend operator fun invoke(favorites: List<Favorite>) {
            // A null address and one that formats to blank both count as missing, and favourites
            // whose lookup returns null are dropped; of two without an address where one lookup
            // fails, one updated copy remains.
            val tasks = favorites
                .filter { it.address?.format().isNullOrBlank() }
                .mapNotNull { favorite -> requestReverseGeocode(favorite.poi.coordinate)?.let { favorite.copy(address = it) } }
            // When nothing was resolved, neither the write nor the reload happens.
            if (tasks.isEmpty()) return
            val entries = tasks

            val repository = update.repository as FirebaseFavoriteRepositoryImpl
            val userId = repository.auth.userId
            // Without a signed-in user the batch is skipped, but the reload below still runs.
            if (userId != null) {
                // Each document is keyed by the favourite id, so set replaces what is stored
                // there, and all updates go out in one commit.
                val batch = repository.firestore.batch()
                entries.forEach { favorite ->
                    batch.set(
                        repository.favoritesCollection(userId).document(favorite.id),
                        with(FirebaseFavoriteRepositoryImpl) { favorite.toFirebase() }
                    )
                }
                // The commit is not awaited; its outcome only reaches the two log listeners, so
                // the reload can start before the write completes.
                batch.commit()
                    .addOnSuccessListener(FavoriteUpdateSuccessLog(repository, 0))
                    .addOnFailureListener(FavoriteUpdateFailureLog(repository, 0))
            }

            update.preLoadFavoritesList()
        }
    }

    class ShowDeleteConfirm(val navigation: FavoriteListNavigation) : UseCase<Unit, Unit> {
        /**
         * Only navigates; the removal itself happens in ConfirmRemove.
         */
        override operator fun invoke(input: Unit) = navigation.toConfirmRemove()
    }

    class ShowSelectedDetail(
        val repository: SelectedFavoriteRepository,
        val requestPoiDetail: PoiDetailUseCase.Request,
        val clearSelected: SelectedFavoriteUseCase.Clear,
        val navigation: FavoriteListNavigation
    ) {
        /** Loads the selected favourite's details and shows it on the POI overview. */
        suspend operator fun invoke() {
            val favorite = (repository as SelectedFavoriteRepositoryImpl).values.value ?: return
            clearSelected()
            // The detail request is sent before the screen changes, and navigation must also be
            // the app Navigation for the cast below to succeed.
            requestPoiDetail(PoiDetailRequest(favorite.poi, Poi.Target.OVERVIEW_FAVORITE, false))
            (navigation as Navigation).navigateToPoiDetail()
        }
    }
}
