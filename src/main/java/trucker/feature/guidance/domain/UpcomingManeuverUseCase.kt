package trucker.feature.guidance.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.itinerary.domain.ItineraryCandidateUseCase
import trucker.common.route.model.ItineraryItem
import trucker.common.route.model.UpcomingManeuver
import trucker.feature.guidance.data.UpcomingManeuverRepositoryImpl
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

/** The maneuvers ahead while guidance runs. */
class UpcomingManeuverUseCase {

    /** The next maneuver and the one after it; null while no route is guided or none lies ahead. */
    class Observe(
        private val guidanceRepository: GuidanceRepository,
        private val repository: UpcomingManeuverRepository,
    ) : UseCase<Unit, Flow<UpcomingManeuver?>> {
        override fun invoke(input: Unit): Flow<UpcomingManeuver?> =
            combine(guidanceRepository.guidedRoute, (repository as UpcomingManeuverRepositoryImpl).values) { route, next ->
                next?.takeIf { route != null }?.let { UpcomingManeuver(it.maneuver, it.afterManeuver) }
            }
    }

    /** Hands each new next maneuver to the itinerary as its candidate, so passed ones go to its history. */
    class Track(
        private val repository: UpcomingManeuverRepository,
        private val storeItineraryCandidate: ItineraryCandidateUseCase.Store,
    ) : CoroutineScopeUseCase<Unit> {
        override fun invoke(scope: CoroutineScope, request: Unit) {
            (repository as UpcomingManeuverRepositoryImpl).values
                .filterNotNull()
                .map { it.maneuver }
                .distinctUntilChanged { old, new -> old.value == new.value }
                // the itinerary knows a maneuver by its own item (with the leg to it), not by the distance still left to it
                .map { next -> storeItineraryCandidate.loadItineraryRoute.invoke(Unit)?.itinerary?.firstOrNull { it is ItineraryItem.ManeuverItem && it.value == next.value } as? ItineraryItem.ManeuverItem ?: next }
                .onEach { storeItineraryCandidate(it) }
                .launchIn(scope)
        }
    }
}
