/*
 * Responds to the driver leaving the planned route. Track collects the guidance repository's
 * deviation actions in a scope supplied by the caller. For RECALCULATE it first tries Escalate,
 * which rewrites the waypoints as the current location followed by the itinerary's remaining
 * points, marks a deviation recalculation as pending and restarts the route calculation from the
 * current location. Announce speaks a voice message for RETURN_TO_ROUTE, and for RECALCULATE only
 * when escalation found nothing to do. Each call to Track launches another collector, so calling
 * it twice in one scope announces every action twice.
 */
package trucker.feature.guidance.domain

import kotlinx.coroutines.CoroutineScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.model.DeviationAction
import trucker.common.itinerary.domain.ItineraryPointUseCase.RemainItinerary
import trucker.common.route.definition.domain.RouteDefinitionUseCase.RecalculateFromCurrentLocation
import trucker.common.waypoint.domain.WaypointUseCase.Store
import trucker.common.waypoint.model.WaypointEntry.Valid.CurrentLocation
import trucker.common.waypoint.model.WaypointEntry.Valid.Real
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.data.DeviationRecalculationRepositoryImpl
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.model.NotificationType
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase
import trucker.library.text.system.ResourceStringFormat

interface DeviationUseCase {

    class Announce(
        private val stringFormat: ResourceStringFormat,
        private val voiceAssistant: VoiceAssistant
    ) : UseCase<DeviationAction, Unit> {

        /**
         * Maps the action to a resource string and speaks it as a MANEUVER notification. The when
         * is used as an expression over the enum, so adding a DeviationAction value without a
         * branch here stops compilation.
         */
        override operator fun invoke(action: DeviationAction) {
            val text = when (action) {
                DeviationAction.RETURN_TO_ROUTE -> stringFormat.getString(R.string.guidance_voice_returning_to_route)
                DeviationAction.RECALCULATE -> stringFormat.getString(R.string.guidance_voice_recalculating_route)
            }

            (voiceAssistant as VoiceAssistantImpl).speak(text, NotificationType.MANEUVER)
        }

    }

    class Escalate(
        private val remainItinerary: RemainItinerary,
        private val storeWaypoints: Store,
        private val deviationRecalculationRepository: DeviationRecalculationRepository,
        private val recalculateFromCurrentLocation: RecalculateFromCurrentLocation
    ) {

        /**
         * Returns true only when points remain after the leading current-location entries. For
         * example, remaining [CURRENT_LOCATION, A, B] becomes [CurrentLocation, Real(A), Real(B)]
         * and returns true. An empty itinerary, or one with only current-location points, returns
         * false and changes nothing. dropWhile removes only the leading current-location points,
         * so one that appears later is kept.
         */
        suspend operator fun invoke(): Boolean =
            remainItinerary.invoke(Unit)
                // skip the leading current-location points, keep the rest of the itinerary
                .dropWhile { it.origin == WaypointOrigin.CURRENT_LOCATION }
                .takeIf { it.isNotEmpty() }?.let { waypoints ->
                    val entries = listOf(CurrentLocation) +
                            waypoints.map { Real(it) }
                    // The waypoints are stored and the pending flag is set before the
                    // recalculation is started, so both are already in place when it begins.
                    storeWaypoints(entries)
                    (deviationRecalculationRepository as DeviationRecalculationRepositoryImpl).pending.value = true
                    recalculateFromCurrentLocation()
                    true
                } ?: false

    }

    class Track(
        private val guidanceRepository: GuidanceRepository,
        private val escalate: Escalate,
        private val announce: Announce
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Follows the repository's deviation actions (it takes deviations from the navigator
         * itself); the collector ends when the scope is closed.
         */
        override fun invoke(scope: CoroutineScope, params: Unit) {
            val repository = guidanceRepository as GuidanceRepositoryImpl

            repository.deviationActions
                .asSharedFlow()
                .onEach { action ->
                    // a successful escalation replaces the recalculation announcement
                    if (action == DeviationAction.RECALCULATE) {
                        // escalate suspends inside onEach, so the next deviation action is not
                        // handled until this escalation returns.
                        val escalated = escalate()
                        if (escalated) {
                            return@onEach
                        }
                    }
                    // Reached for every RETURN_TO_ROUTE, and for RECALCULATE only when escalate
                    // returned false.
                    announce(action)
                }
                .launchIn(scope)
        }

    }

}
