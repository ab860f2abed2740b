/*
 * Groups the itinerary use cases. Observe and Load both cut the route's item list after the last
 * history item: Observe does it reactively by combining two flows, and Load does it once from
 * direct calls. The selection and skip use cases pair up as emitter and observer over a flow held
 * by the concrete repository. A coordinate passed to SelectItem reaches collectors of
 * ObserveItemSelected, and a waypoint passed to SkipItem reaches collectors of ObserveSkippedItem.
 * Reset only holds four other use cases.
 */
package trucker.common.itinerary.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import trucker.common.itinerary.data.ItinerarySelectionRepositoryImpl
import trucker.common.itinerary.data.ItinerarySkipItemRepositoryImpl
import trucker.common.itinerary.model.ItinerarySelection
import trucker.common.maps.model.Coordinate
import trucker.common.route.model.ItineraryItem
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.library.architecture.domain.UseCase

abstract class ItineraryUseCase {

    companion object

    class Observe(
        private val observeItineraryHistory: ItineraryHistoryUseCase.Observe,
        private val observeItineraryRoute: ItineraryRouteUseCase.Observe
    ) : UseCase<Unit, Flow<List<ItineraryItem>>> {
        /**
         * combine waits until both sources have emitted once, then recomputes on every later
         * emission from either, so a history update alone yields a fresh remaining list.
         */
        override fun invoke(params: Unit) = combine(
            observeItineraryHistory(Unit),
            observeItineraryRoute(Unit)
        ) { itineraryHistory, itineraryRoute ->
            val itinerary = itineraryRoute?.itinerary.orEmpty()
            // The default of 0 keeps the whole itinerary when history is empty or when its last
            // item is not on the route, where indexOf returns -1.
            var firstItemIndex = 0
            // Remaining items start two positions after the last item in history
            itineraryHistory.lastOrNull()?.let { item ->
                firstItemIndex = itinerary.indexOf(item).let { result ->
                    when (result) {
                        -1 -> 0
                        else -> if (result == itinerary.lastIndex) {
                            // When the last route item is already in history, starting at size
                            // gives an empty list rather than an out-of-range index.
                            itinerary.size
                        } else {
                            // Here result is at most lastIndex - 1, so result + 2 never exceeds
                            // size. With five items, a match at 1 keeps items 3 and 4, and a match
                            // at 3 keeps none.
                            result + 2
                        }
                    }
                }
            }
            // subList returns a view backed by the route's list, not a copy.
            itinerary.subList(firstItemIndex, itinerary.size)
        }
    }

    class Load(
        private val itineraryHistory: ItineraryHistoryUseCase.Load,
        private val itineraryRoute: ItineraryRouteUseCase.Load
    ) : UseCase<Unit, List<ItineraryItem>> {
        /**
         * Applies the same cut as Observe, computed once from the current route and history; both
         * copies of the rule must change together.
         */
        override fun invoke(params: Unit): List<ItineraryItem> {
            val itineraryRoute = itineraryRoute(Unit)
            val itinerary = itineraryRoute?.itinerary.orEmpty()
            val itineraryHistory = itineraryHistory(Unit)
            var firstItemIndex = 0
            // Remaining items start two positions after the last item in history
            itineraryHistory.lastOrNull()?.let { item ->
                firstItemIndex = itinerary.indexOf(item).let { result ->
                    when (result) {
                        -1 -> 0
                        else -> if (result == itinerary.lastIndex) {
                            itinerary.size
                        } else {
                            result + 2
                        }
                    }
                }
            }
            return itinerary.subList(firstItemIndex, itinerary.size)
        }
    }

    /**
     * Holds the route, history, candidate and remaining-waypoint reset and clear use cases
     * together and defines no invoke of its own.
     */
    class Reset(
        val resetItineraryRoute: ItineraryRouteUseCase.Reset,
        val resetItineraryHistory: ItineraryHistoryUseCase.Reset,
        val clearItineraryCandidate: ItineraryCandidateUseCase.Clear,
        val clearRemainWaypoints: RemainWaypointsUseCase.Clear
    )

    class ObserveItemSelected(
        private val repository: ItinerarySelectionRepository
    ) : UseCase<Unit, Flow<ItinerarySelection?>> {
        /**
         * The cast throws ClassCastException for any repository other than
         * ItinerarySelectionRepositoryImpl, and asSharedFlow hides the emitting side from
         * collectors.
         */
        override fun invoke(params: Unit) =
            (repository as ItinerarySelectionRepositoryImpl).updates.asSharedFlow()
    }

    class SelectItem(
        private val repository: ItinerarySelectionRepository
    ) : UseCase<Coordinate, Unit> {
        /**
         * Wraps the coordinate in an ItinerarySelection and emits it without suspending.
         */
        override fun invoke(params: Coordinate) {
            (repository as ItinerarySelectionRepositoryImpl).updates.tryEmit(ItinerarySelection(params))
        }
    }

    class ObserveSkippedItem(
        private val repository: ItinerarySkipItemRepository
    ) : UseCase<Unit, Flow<Waypoint>> {
        /**
         * Uses the same cast as ObserveItemSelected, here requiring
         * ItinerarySkipItemRepositoryImpl.
         */
        override fun invoke(params: Unit) =
            (repository as ItinerarySkipItemRepositoryImpl).updates.asSharedFlow()
    }

    class SkipItem(
        private val repository: ItinerarySkipItemRepository
    ) : UseCase<Waypoint, Unit> {
        /**
         * Emits the waypoint without suspending to ObserveSkippedItem collectors.
         */
        override fun invoke(params: Waypoint) {
            (repository as ItinerarySkipItemRepositoryImpl).updates.tryEmit(params)
        }
    }
}
