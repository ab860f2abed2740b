/*
 * Turns the selected route and location updates into one GuidanceStartRestriction value, which
 * says whether guidance may start and, if not, why. Observe combines the two flows and, for each
 * pair, runs LocationFarFromStart and the two permission prompt checks, then folds the results
 * through restriction. Both prompt checks get their interval from DelayMillis. Each keeps its last
 * prompt time in its own repository, so calling a check changes state. The two navigation use
 * cases only forward to RouteSelectionNavigation.
 */
package trucker.feature.route.selection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.concurrent.TimeUnit
import trucker.common.config.domain.ConfigUseCase.LongParam
import trucker.common.config.model.Param
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.route.model.Route
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult
import trucker.common.unit.domain.MeasureController
import trucker.common.unit.model.Distance
import trucker.library.architecture.domain.UseCase
import trucker.feature.route.selection.model.GuidanceStartRestriction

abstract class GuidanceStartRestrictionUseCase {
    /**
     * Emits once both source flows have emitted at least once, and again whenever either one emits
     * a new value.
     */
    class Observe(
        private val observeSelectedRoute: SelectedRouteUseCase.Observe,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val locationFarFromStart: LocationFarFromStart,
        private val showBackgroundPermissionPrompt: ShowBackgroundPermissionPrompt,
        private val showNotificationPermissionPrompt: ShowNotificationPermissionPrompt,
    ) : UseCase<Unit, Flow<GuidanceStartRestriction>> {
        override fun invoke(input: Unit): Flow<GuidanceStartRestriction> {
            // The distinctUntilChanged at the end drops repeated equal restrictions, so a location
            // update that changes nothing sends nothing downstream.
            return combine(
                flow = observeSelectedRoute(),
                flow2 = observeLocation()
            ) { selectedRoute, location ->
                val isFarFromStartDistance = locationFarFromStart(
                    LocationFarFromStart.Input(
                        route = selectedRoute,
                        location = location
                    )
                )
                // The prompt checks run only when no other restriction applies, and the
                // notification check only when no background prompt is due. A
                // true result stores the current time, so only the first emission after the
                // interval reports true and later ones report false until the interval passes
                // again.
                val noRestriction = selectedRoute != null && location is LocationUpdate.Available && !isFarFromStartDistance
                // Because && short-circuits, showBackgroundPermissionPrompt() is not called while
                // any other restriction is active, so it stores no time in that case.
                val showBackgroundPermissionPrompt = noRestriction && showBackgroundPermissionPrompt()
                // The notification prompt is asked for only after the background check returned
                // false, so at most one of the two flags is true.
                val showNotificationPermissionPrompt = noRestriction && !showBackgroundPermissionPrompt && showNotificationPermissionPrompt()
                // The order of the branches sets priority: a missing route beats a location
                // problem, which beats distance. For example, no route and no location permission
                // together give UNKNOWN.
                when {
                    // In this branch and the next two, both prompt flags are false because
                    // noRestriction is false, so restriction returns the base value unchanged.
                    selectedRoute == null -> restriction(GuidanceStartRestriction.UNKNOWN,
                        showNotificationPermissionPrompt = showNotificationPermissionPrompt,
                        showBackgroundPermissionPrompt = showBackgroundPermissionPrompt
                    )

                    // Any update that is not Available and not NoPermission maps to NO_FIX.
                    location !is LocationUpdate.Available -> restriction(if (location is LocationUpdate.NoPermission) GuidanceStartRestriction.NO_PERMISSION else GuidanceStartRestriction.NO_FIX,
                        showNotificationPermissionPrompt = showNotificationPermissionPrompt,
                        showBackgroundPermissionPrompt = showBackgroundPermissionPrompt
                    )

                    isFarFromStartDistance -> restriction(GuidanceStartRestriction.FAR_FROM_START,
                        showNotificationPermissionPrompt = showNotificationPermissionPrompt,
                        showBackgroundPermissionPrompt = showBackgroundPermissionPrompt
                    )

                    else -> restriction(GuidanceStartRestriction.NONE,
                        showNotificationPermissionPrompt = showNotificationPermissionPrompt,
                        showBackgroundPermissionPrompt = showBackgroundPermissionPrompt
                    )
                }
            }.distinctUntilChanged()
        }
    }

    /**
     * Returns true only when there is a start waypoint, the location is Available and the distance
     * between them exceeds DISTANCE_THRESHOLD.
     */
    class LocationFarFromStart(
        private val measureController: MeasureController,
    ) : UseCase<LocationFarFromStart.Input, Boolean> {
        data class Input(val route: Route?, val location: LocationUpdate?)

        companion object {
            val DISTANCE_THRESHOLD = Distance(3000)
        }

        override fun invoke(input: Input): Boolean {
            // A missing route or first waypoint counts as not far, so FarFromStart
            // is never produced without a start point.
            val startPosition = input.route?.originalWaypoints?.firstOrNull()
                ?.coordinate ?: return false
            // A location that is not Available also counts as not far, which leaves that case to
            // the location branch of Observe.
            val currentLocation = (input.location as? LocationUpdate.Available)?.value ?: return false

            // Measures from the current fix to the first entry of the route's originalWaypoints.
            val distance = measureController.distanceBetween(
                currentLocation.coordinate,
                startPosition
            )

            // The comparison is strict, so a distance exactly equal to the threshold still counts
            // as near.
            return distance > DISTANCE_THRESHOLD
        }
    }

    /**
     * Answers at most once per interval whether to prompt for the notification permission, and
     * stores the time of each true answer.
     */
    class ShowNotificationPermissionPrompt(
        private val checkPermission: PermissionUseCase.Check,
        private val repository: ShowNotificationPermissionPromptRepository,
        private val delayMillis: DelayMillis,
    ) {
        suspend operator fun invoke(): Boolean {
            val result = checkPermission(listOf(Permission.NOTIFICATION))
            // A Granted result skips the timer and leaves the stored time untouched; any other
            // PermissionResult goes on to the interval check.
            if (result == PermissionResult.Granted) return false
            val delay = delayMillis(Param.SHOW_NOTIFICATION_PROMPT_HOURS)
            val now = now()
            val lastShown = repository.load()
            // Prompt again only once the configured interval has passed since the last prompt
            val shouldShow = (now - (lastShown ?: 0L)) > delay

            // With no stored time, lastShown counts as 0, so the first check prompts. Example: a
            // 24 h delay is 86,400,000 ms; a prompt shown 25 h ago gives 90,000,000 > 86,400,000,
            // so the result is true and now is stored.
            if (shouldShow) {
                repository.store(now)
                return true
            }

            return false
        }
    }

    /**
     * Follows the same steps as ShowNotificationPermissionPrompt, but for BACKGROUND_LOCATION,
     * with its own Param and repository, so the two timers run independently.
     */
    class ShowBackgroundPermissionPrompt(
        private val checkPermission: PermissionUseCase.Check,
        private val repository: ShowBackgroundPermissionPromptRepository,
        private val delayMillis: DelayMillis,
    ) {
        suspend operator fun invoke(): Boolean {
            val result = checkPermission(listOf(Permission.BACKGROUND_LOCATION))
            if (result == PermissionResult.Granted) return false
            val delay = delayMillis(Param.SHOW_BACKGROUND_PROMPT_HOURS)
            val now = now()
            val lastShown = repository.load()
            // Prompt again only once the configured interval has passed since the last prompt
            val shouldShow = (now - (lastShown ?: 0L)) > delay

            if (shouldShow) {
                repository.store(now)
                return true
            }

            return false
        }
    }

    /**
     * Converts a configured number of hours into milliseconds for the prompt timers.
     */
    class DelayMillis(private val longParam: LongParam) : UseCase<Param, Long> {

        override fun invoke(input: Param): Long {
            // A null, zero or negative setting falls back to FALLBACK. For example, 0 becomes 168
            // h, which is 604,800,000 ms, while 24 stays 24 h, which is 86,400,000 ms.
            val hours = longParam(input)?.takeIf { it > 0L } ?: FALLBACK
            return TimeUnit.HOURS.toMillis(hours)
        }

        companion object {
            private const val FALLBACK = 168L // 7 days
        }
    }

    /**
     * Opens the far-from-start explanation; CloseFarFromStartDescription below closes it.
     */
    class OpenFarFromStartDescription(
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            return navigation.openFarFromStartDescription()
        }
    }

    class CloseFarFromStartDescription(
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            return navigation.closeFarFromStartDescription()
        }
    }

    companion object {
        /**
         * A restriction other than NONE wins; with none, a due background prompt comes before a
         * due notification prompt (written from the route summary's start check).
         */
        fun restriction(base: GuidanceStartRestriction, showNotificationPermissionPrompt: Boolean, showBackgroundPermissionPrompt: Boolean) = when {
            base != GuidanceStartRestriction.NONE -> base
            showBackgroundPermissionPrompt -> GuidanceStartRestriction.NO_BACKGROUND_PERMISSION
            showNotificationPermissionPrompt -> GuidanceStartRestriction.NO_NOTIFICATION_PERMISSION
            else -> GuidanceStartRestriction.NONE
        }

        /**
         * Returns wall-clock milliseconds, so both prompt timers follow the device clock. If the
         * clock is set back, now - lastShown shrinks and the next prompt comes later.
         */
        fun now(): Long = System.currentTimeMillis()
    }
}
