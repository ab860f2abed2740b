/*
 * Builds the guidance dashboard from the current route progress and the guided route. The number
 * of sections still to drive is used to find the next waypoint and its time zone. Time zones come
 * from the itinerary's waypoints when the resolver is enabled, or otherwise from the raw route
 * sections' arrival times. Each remaining section's progress is then turned into an ETA, a time
 * left and a distance left.
 */
package trucker.feature.guidance.dashboard.here

import trucker.common.route.data.RouteDataConverter

import com.here.sdk.navigation.SectionProgress

import java.util.Objects

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.datetime.model.TimeZone
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.route.model.ItineraryItem
import trucker.common.unit.model.Distance
import trucker.common.unit.model.Eta
import trucker.common.unit.model.Tta
import trucker.feature.guidance.dashboard.domain.DashboardPanelRepository
import trucker.feature.guidance.dashboard.model.Dashboard
import trucker.feature.guidance.dashboard.model.DashboardPanel

class DashboardPanelRepositoryImpl(
    private val routeProgressRepository: RouteProgressRepository,
    private val guidanceRepository: GuidanceRepository,
    private val timeZoneResolver: TimeZoneResolverRepository,
) : DashboardPanelRepository {
    /**
     * Reads both flows' current values once, so the result is a snapshot; with no progress, both
     * panel entries are null.
     */
    override fun load(): DashboardPanel {
        val progress = routeProgressRepository.values.value?.sectionProgress.orEmpty()
        val route = guidanceRepository.guidedRoute.value
        val offset = progress.size

        val timeZones = if (timeZoneResolver.isEnabled) {
            val waypoints = route
                ?.itinerary
                ?.filterIsInstance<ItineraryItem.WaypointItem>()
                .orEmpty()
            // With four waypoints (start, two stops, end) and two sections left, the index is 4 -
            // 2 = 2, the stop that ends the current section. The floor of 1 skips the start point,
            // and an index past the end yields a null zone.
            val nextWaypointIndex = (waypoints.size - offset).coerceAtLeast(1)
            PanelTimeZones(
                nextWaypoint = waypoints.getOrNull(nextWaypointIndex)?.timeZone,
                destination = waypoints.lastOrNull()?.timeZone,
            )
        } else {
            val sections = route?.raw?.value?.sections
            // With three sections and two left, the index is 1, the section being driven, whose
            // arrival zone is the next stop's. A negative index gives a null zone through
            // getOrNull.
            val sectionIndex = (sections?.size ?: 0) - offset
            PanelTimeZones(
                nextWaypoint = RouteDataConverter.timeZoneOf(
                    sections
                        ?.getOrNull(sectionIndex)
                        ?.arrivalLocationTime
                ),
                destination = RouteDataConverter.timeZoneOf(
                    sections
                        ?.lastOrNull()
                        ?.arrivalLocationTime
                ),
            )
        }

        // The first remaining section leads to the next waypoint and the last one to the
        // destination; with one section left, both describe the same stop.
        return DashboardPanel(
            nextWaypoint = progress.firstOrNull()?.toDashboard(timeZones.nextWaypoint),
            destination = progress.lastOrNull()?.toDashboard(timeZones.destination),
        )
    }

    /**
     * Holds the two zones resolved by whichever branch ran, so the panel is built the same way for
     * both.
     */
    private data class PanelTimeZones(
        val nextWaypoint: TimeZone?,
        val destination: TimeZone?,
    )

    private companion object
}

/**
 * A negative remaining duration gives a null TTA, but the ETA is still built from it. Both use
 * the same duration: 600 s left gives TTA 600 s, ETA now + 600 s.
 */
private fun SectionProgress.toDashboard(timeZone: TimeZone?): Dashboard {
    // The TTA is the remaining time.
    val remaining = remainingDuration.seconds.takeUnless { it < 0 }?.let { Tta(Duration.ofSeconds(it)) }

    // The ETA is taken from the clock at each call, so loading the same progress twice gives later
    // ETAs.
    return Dashboard(
        eta = Eta(
            value = Instant.now()
                .plus(remainingDuration.seconds, ChronoUnit.SECONDS)
                .let(Objects::requireNonNull),
            timeZone = timeZone,
        ),
        tta = remaining,
        distance = Distance(meters = remainingDistanceInMeters),
    )
}
