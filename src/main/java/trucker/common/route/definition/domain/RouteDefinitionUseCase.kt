/*
 * Edits the route definition's waypoint list and hands it on to route calculation. Append,
 * Replace, Remove and RecalculateFromCurrentLocation change the list in place and then call
 * SaveWaypointsUseCase to persist it. Append and Replace first reverse-geocode the tapped
 * coordinate into an ADDRESS waypoint. The Set* use cases replace the whole list through the
 * waypoint store and open the route definition screen. AddCoordinateToRoute updates two lists: the
 * initial waypoints that calculation uses and the editable entries. When guidance is running,
 * Close resumes it and reloads the persisted waypoints before going back.
 */
package trucker.common.route.definition.domain

import kotlin.math.min
import kotlinx.coroutines.flow.first
import trucker.common.android.domain.ScreenUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.room.domain.WaypointUseCase as RoomWaypointUseCase
import trucker.common.room.model.toDomain
import trucker.common.route.definition.model.StartIntentRouteModel
import trucker.common.route.definition.model.WaypointAssessment
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.ErrorWaypointsUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VolumeControlUseCase
import trucker.library.architecture.domain.UseCase

/**
 * The use cases that fill the route definition: its waypoint list, opened from a screen, a saved
 * route or a link, edited, and handed to route calculation.
 */
class RouteDefinitionUseCase {
    /**
     * Inserts a tapped coordinate into the route being calculated. The same afterIndex places it
     * in the initial waypoint list, as a POI waypoint without a description, and through Append in
     * the editable entries, as a geocoded ADDRESS waypoint. Calculation then restarts with the
     * updated initial list.
     */
    class AddCoordinateToRoute(
        private val loadInitialWaypoints: InitialWaypointsUseCase.Load,
        private val appendWaypoint: RouteDefinitionUseCase.Append,
        private val storeInitialWaypoints: InitialWaypointsUseCase.Store,
        private val startRouteCalculation: RouteCalculationUseCase.Start
    ) {

        suspend operator fun invoke(coordinate: Coordinate) {
            val initialWaypoints = loadInitialWaypoints(Unit).toMutableList()
            // Gives the index of the initial waypoint nearest to the coordinate by haversine
            // distance. An empty list gives 0.
            val nearest = initialWaypoints
                .mapIndexed { index, waypoint -> index to coordinate.haversineDistanceTo(waypoint.coordinate) }
                .minByOrNull { it.second }
                ?.first ?: 0

            // Insert after the previous waypoint when the new point lies closer to it than the nearest waypoint does
            val before = nearest - 1
            // Example: waypoints A, B, C lie in a row and the point falls between A and B. B is
            // nearest (index 1) and before is 0. A is closer to the point than to B, so afterIndex
            // is 0 and the point goes in at index 1, giving A, point, B, C. When the nearest is
            // index 0 there is no previous waypoint, so afterIndex stays 0 and the point goes
            // after the first waypoint.
            val afterIndex = if (before < 0) {
                nearest
            } else {
                val distanceToPrev = initialWaypoints[before].coordinate.haversineDistanceTo(coordinate)
                val distanceToNearest = initialWaypoints[before].coordinate.haversineDistanceTo(initialWaypoints[nearest].coordinate)
                if (distanceToPrev < distanceToNearest) before else nearest
            }

            // min keeps the index in range. On an empty list afterIndex is 0, so the point is
            // inserted at 0 instead of 1.
            initialWaypoints.add(
                index = min(initialWaypoints.size, afterIndex + 1),
                element = Waypoint(
                    description = null,
                    coordinate = coordinate,
                    origin = WaypointOrigin.POI
                )
            )
            // Stores the enlarged list as the new initial waypoints. The same list is then passed
            // straight to the calculation below.
            storeInitialWaypoints(initialWaypoints)

            // Append receives afterIndex, not the insert position, and adds 1 itself. Its
            // geocoding and saving are awaited before the calculation starts.
            appendWaypoint(RouteDefinitionUseCase.Append.AppendWaypoint(afterIndex, coordinate))
            startRouteCalculation(initialWaypoints)
        }
    }

    /**
     * Inserts a reverse-geocoded ADDRESS entry after a given index of the editable entries by
     * writing the repository's values holder directly, then persists the list.
     */
    class Append(
        private val appendWaypoint: WaypointUseCase.Append,
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
        private val saveWaypoints: SaveWaypointsUseCase
    ) {

        suspend operator fun invoke(waypoint: AppendWaypoint) {
            val address = requestReverseGeocode(waypoint.coordinate)
            val entry = WaypointEntry.Valid.Real(
                Waypoint(
                    description = WaypointDescription(address = address),
                    coordinate = waypoint.coordinate,
                    origin = WaypointOrigin.ADDRESS,
                )
            )
            val values = (appendWaypoint.repository as WaypointRepositoryImpl).values
            val current = values.value
            // An index outside the list appends the entry at the end
            val insertAt = if (waypoint.afterIndex >= 0 && waypoint.afterIndex <= current.size - 1) {
                waypoint.afterIndex + 1
            } else {
                current.size
            }
            // Example: entries [S, D] with afterIndex 0 give insertAt 1 and [S, new, D].
            // afterIndex 1, the last index, gives insertAt 2 and appends. The list is rebuilt, so
            // the holder receives a new list value.
            values.value = current.subList(0, insertAt) + entry + current.subList(insertAt, current.size)
            saveWaypoints(Unit)
        }

        data class AppendWaypoint(val afterIndex: Int, val coordinate: Coordinate)
    }

    /**
     * Leaves the route definition screen, with the placement mode reset to Idle on both paths.
     */
    class Close(
        private val storeWaypointPlacement: WaypointPlacementUseCase.Store,
        private val checkActiveGuidance: GuidanceActiveUseCase.Check,
        private val resumeGuidance: RouteDefinitionUseCase.ResumeGuidance,
        private val loadWaypoints: RoomWaypointUseCase.Load,
        private val storeWaypoints: WaypointUseCase.Store,
        private val navigation: RouteDefinitionNavigation
    ) {

        suspend operator fun invoke() {
            storeWaypointPlacement(WaypointPlacementMode.Idle)

            // Without active guidance, nothing else is restored before going back.
            if (!checkActiveGuidance()) {
                navigation.goBack()
                return
            }

            // With guidance active, voice, screen and notification state are restored first. The
            // waypoint store is then overwritten with the waypoints persisted in Room, so the
            // in-memory entries match the saved route when the screen closes.
            resumeGuidance()
            val waypoints = loadWaypoints(Unit).map { it.toDomain() }
            storeWaypoints(waypoints)
            navigation.goBack()
        }
    }

    /**
     * Makes the route start at the current location and recalculates, or reopens the route
     * definition when the result cannot be calculated.
     */
    class RecalculateFromCurrentLocation(
        private val replaceWaypoint: WaypointUseCase.Replace,
        private val observeWaypointAssessment: WaypointAssessmentUseCase.Observe,
        private val startRouteCalculation: RouteCalculationUseCase.Start,
        private val saveWaypoints: SaveWaypointsUseCase,
        private val navigation: RouteDefinitionNavigation
    ) {

        suspend operator fun invoke() {
            val values = (replaceWaypoint.repository as WaypointRepositoryImpl).values
            val waypoints = values.value
            // Only index 0 changes, whatever entry was there, and the list length is kept.
            // Example: [Real A, Real B] becomes [CurrentLocation, Real B]. An empty list stays
            // empty.
            values.value = buildList {
                waypoints.forEachIndexed { index, waypoint ->
                    if (index == 0) {
                        add(WaypointEntry.Valid.CurrentLocation)
                    } else {
                        add(waypoint)
                    }
                }
            }
            saveWaypoints(Unit)
            // first() suspends until the first assessment arrives. With Observe that needs a
            // location update as well as the waypoints. A Compliant result is calculated at once
            // with its resolved waypoints, where CurrentLocation has become the fix's coordinate.
            // An Incomplete result reopens the route definition.
            when (val assessment = observeWaypointAssessment().first()) {
                is WaypointAssessment.Compliant -> startRouteCalculation(assessment.waypoints)
                is WaypointAssessment.Incomplete -> navigation.goToRouteDefinition()
            }
        }
    }

    class Remove(
        private val removeWaypoint: WaypointUseCase.Remove,
        private val saveWaypoints: SaveWaypointsUseCase
    ) {
        /** Drops the entry at index and saves the list. */
        suspend operator fun invoke(index: Int) {
            removeWaypoint(index)
            saveWaypoints(Unit)
        }
    }

    /**
     * Replaces the entry at onIndex with a reverse-geocoded ADDRESS waypoint, whatever kind of
     * entry was there, and persists the list.
     */
    class Replace(
        private val replaceWaypoint: WaypointUseCase.Replace,
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
        private val saveWaypoints: SaveWaypointsUseCase
    ) {

        suspend operator fun invoke(waypoint: ReplaceWaypoint) {
            val address = requestReverseGeocode(waypoint.coordinate)
            val entry = WaypointEntry.Valid.Real(
                Waypoint(
                    description = WaypointDescription(address = address),
                    coordinate = waypoint.coordinate,
                    origin = WaypointOrigin.ADDRESS
                )
            )
            val values = (replaceWaypoint.repository as WaypointRepositoryImpl).values
            // Every other entry is kept. An onIndex outside the list changes no entry, yet the
            // list is still reassigned and saved.
            values.value = values.value.mapIndexed { index, existing ->
                if (index == waypoint.onIndex) entry else existing
            }
            saveWaypoints(Unit)
        }

        data class ReplaceWaypoint(val onIndex: Int, val coordinate: Coordinate)
    }

    /**
     * Restores what running guidance needs, in this order: voice and speaker settings, the
     * guidance notification, volume control and the screen-on lock. The resume flag is stored
     * last, so it is set only after every earlier step has returned without throwing.
     */
    class ResumeGuidance(
        private val applyVoiceSettings: VoiceGuidanceUseCase.ApplySettings,
        private val applyVoiceSpeakerSettings: VoiceSpeakerUseCase.ApplySettings,
        private val lockScreenOn: ScreenUseCase.LockScreenOn,
        private val enableNotification: VoiceGuidanceUseCase.EnableNotification,
        private val storeResumeGuidance: ResumeGuidanceUseCase.Store,
        private val enableVolumeControl: VolumeControlUseCase.Enable
    ) {

        suspend operator fun invoke() {
            applyVoiceSettings()
            applyVoiceSpeakerSettings()
            enableNotification()
            enableVolumeControl()
            lockScreenOn()
            storeResumeGuidance(true)
        }
    }

    class SetDefaults(
        private val storeWaypoints: WaypointUseCase.Store,
        private val navigation: RouteDefinitionNavigation
    ) {

        /**
         * Stores the given entries as they are, without geocoding or saving to Room, then opens
         * the route definition.
         */
        suspend operator fun invoke(waypoints: List<WaypointEntry>) {
            storeWaypoints(waypoints)
            navigation.goToRouteDefinition()
        }
    }

    class SetFirst(
        private val storeWaypoints: WaypointUseCase.Store,
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
        private val navigation: RouteDefinitionNavigation
    ) {

        /**
         * Starts a new two-entry route from one chosen map point, replacing any previous list. The
         * point is geocoded before anything is stored.
         */
        suspend operator fun invoke(waypoint: FirstWaypoint) {
            val address = requestReverseGeocode(waypoint.coordinate)
            val newEntry = WaypointEntry.Valid.Real(
                Waypoint(
                    description = WaypointDescription(address = address),
                    coordinate = waypoint.coordinate,
                    origin = WaypointOrigin.ADDRESS
                )
            )
            // START makes the chosen point the start, with the current location as the
            // destination. DESTINATION routes from the current location to the chosen point.
            val waypoints = when (waypoint.purpose) {
                FirstWaypoint.Purpose.START -> listOf(newEntry, WaypointEntry.Valid.CurrentLocation)
                FirstWaypoint.Purpose.DESTINATION -> listOf(WaypointEntry.Valid.CurrentLocation, newEntry)
            }
            storeWaypoints(waypoints)
            navigation.goToRouteDefinition()
        }

        data class FirstWaypoint(val coordinate: Coordinate, val purpose: Purpose) {
            enum class Purpose {
                START,
                DESTINATION
            }
        }
    }

    /**
     * Fills the route definition from an opened link or intent. A link leaves a route already being
     * defined as it is, unless the intent overrides it; a lone destination starts from the current
     * location.
     */
    abstract class SetIntentCommon(
        private val storeWaypoints: WaypointUseCase.Store,
        private val navigation: RouteDefinitionNavigation,
        private val storeErrorWaypoints: ErrorWaypointsUseCase.Store,
        val isGlobal: Boolean
    ) {
        /**
         * A route counts as being defined only if it holds a Real entry. A list made only of
         * CurrentLocation or invalid entries, or an empty one, is therefore replaced as well.
         */
        suspend operator fun invoke(route: StartIntentRouteModel) {
            val current = (storeWaypoints.repository as WaypointRepositoryImpl).values.value
            if (route.overrideRoute || current.none { it is WaypointEntry.Valid.Real }) {
                val entries = route.waypointEntries
                // Example: a link with one entry D stores [CurrentLocation, D]. Links with two or
                // more entries, or none, are stored unchanged.
                storeWaypoints(if (entries.size == 1) listOf(WaypointEntry.Valid.CurrentLocation) + entries else entries)
                // A null list of empty waypoint links is stored as an empty list.
                storeErrorWaypoints(route.emptyWaypointLinks.orEmpty())
            }
            // Navigation happens whether or not the list was replaced.
            navigation.goToRouteDefinition()
        }
    }

    /**
     * Behaves exactly as SetIntentCommon. It and SetIntentGlobal differ only by type and by the
     * isGlobal value they are given.
     */
    class SetIntent(
        storeWaypoints: WaypointUseCase.Store,
        navigation: RouteDefinitionNavigation,
        storeErrorWaypoints: ErrorWaypointsUseCase.Store,
        isGlobal: Boolean
    ) : SetIntentCommon(storeWaypoints, navigation, storeErrorWaypoints, isGlobal)

    class SetIntentGlobal(
        storeWaypoints: WaypointUseCase.Store,
        navigation: RouteDefinitionNavigation,
        storeErrorWaypoints: ErrorWaypointsUseCase.Store,
        isGlobal: Boolean
    ) : SetIntentCommon(storeWaypoints, navigation, storeErrorWaypoints, isGlobal)

    /**
     * Loads a saved route: each waypoint becomes a Real entry, in the same order, and the list
     * replaces the current one before the route definition opens. Unlike the other use cases here,
     * it does not suspend.
     */
    class SetSaved(
        private val storeWaypoints: WaypointUseCase.Store,
        private val navigation: RouteDefinitionNavigation
    ) : UseCase<List<Waypoint>, Unit> {

        override operator fun invoke(waypoints: List<Waypoint>) {
            storeWaypoints(waypoints.map { WaypointEntry.Valid.Real(it) })
            navigation.goToRouteDefinition()
        }
    }
}
