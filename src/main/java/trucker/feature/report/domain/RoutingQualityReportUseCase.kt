/*
 * Holds the use cases behind a routing quality report screen: leaving it, watching for report
 * events, and sending a report. Send builds a report from an issue inside a coroutine on the
 * caller's scope. It falls back to the latest location update and to a formatted coordinate, then
 * sends the report and logs an analytics event. After that it emits Sent, pops the back stack and
 * clears the shared candidate. Observe exposes the same updates flow that Send emits into. Close
 * and Send both reset the candidate to null, and every dependency is cast to a concrete
 * implementation, so any other implementation throws ClassCastException.
 */
package trucker.feature.report.domain

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.threeten.bp.ZonedDateTime

import trucker.app.device.Navigation
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.RoutingQualityIssue
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.data.ReportCandidateRepositoryImpl
import trucker.feature.report.data.RoutingQualityReportCreatedRepositoryImpl
import trucker.feature.report.model.ReportEvent
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

object RoutingQualityReportUseCase {

    class Close(
        val reportCandidate: ReportCandidateRepository,
        val navigation: ReportNavigation,
    ) : UseCase<Unit, Unit> {
        /**
         * Navigates back first and then clears the candidate, so the screen is gone before its
         * data is reset.
         */
        override operator fun invoke(parameters: Unit) {
            (navigation as Navigation).goBack()
            (reportCandidate as ReportCandidateRepositoryImpl).values.value = null
        }
    }

    class Observe(
        val repository: RoutingQualityReportCreatedRepository,
    ) : UseCase<Unit, SharedFlow<RoutingQualityReportEvent>> {
        /**
         * Collectors see the Sent events that Send pushes into this same updates flow, through a
         * read-only view.
         */
        override operator fun invoke(parameters: Unit): SharedFlow<RoutingQualityReportEvent> =
            (repository as RoutingQualityReportCreatedRepositoryImpl).updates.asSharedFlow()
    }

    class Send(
        val navigation: ReportNavigation,
        val reportCreatedRepository: RoutingQualityReportCreatedRepository,
        val reportRepository: RouteReportRepository,
        val reportCandidate: ReportCandidateRepository,
        val observeLocation: LocationUpdateUseCase.Observe,
        val reverseGeocode: ReverseGeocodeUseCase.Request,
        val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : CoroutineScopeUseCase<RoutingQualityIssue> {

        /**
         * Returns at once, because all work runs in a coroutine launched on the given scope;
         * cancelling that scope can stop a send partway through.
         */
        override operator fun invoke(scope: CoroutineScope, parameters: RoutingQualityIssue) {
            scope.launch {
                // This suspends on the location lookup and reverse geocoding, and null means that
                // no coordinate could be found.
                val report = parameters.toReport()
                if (report != null) {
                    reportRepository.send(report)
                    // The coordinate logged here is latitude and longitude in full precision,
                    // separated by a space, unlike the four-decimal place-name fallback.
                    logAnalyticEvent(
                        ReportEvent(
                            id = "${report.id.value}",
                            issueType = report.issueType.value,
                            issueReason = report.issueReason,
                            description = report.description,
                            coordinate = "${report.location.latitude.degrees} ${report.location.longitude.degrees}"
                        ),
                    )
                } else {
                    // TODO temp error
                    println("===NO_CENTER===")
                    // Leaving early skips the Sent event, the back navigation and the candidate
                    // reset, so the screen stays open.
                    return@launch
                }
                // Runs only when a report was built, so listeners get Sent and the screen
                // closes only after the report has been sent.
                (reportCreatedRepository as RoutingQualityReportCreatedRepositoryImpl).updates.tryEmit(RoutingQualityReportEvent.Sent)
                (navigation as Navigation).withNavController { it.popBackStack() }
                (reportCandidate as ReportCandidateRepositoryImpl).values.value = null
            }
        }

        // Uses the current location when the issue has no coordinate, and the
        // formatted coordinate when no address can be resolved.
        suspend fun RoutingQualityIssue.toReport(): RoutingQualityReport? {
            // first() takes a single location update; if it is not Available or carries no
            // coordinate, the whole function returns null.
            val center = coordinate ?: (observeLocation(Unit).first() as? LocationUpdate.Available)
                ?.value?.coordinate
                ?: return null
            val address = reverseGeocode(center)
            // Locale.ROOT keeps a dot as the decimal separator, so latitude 52.123456 and
            // longitude 13.5 become "52.1235 13.5000".
            val address0 = address?.format()
                ?: "${"%.4f".format(Locale.ROOT, center.latitude.degrees)} ${"%.4f".format(Locale.ROOT, center.longitude.degrees)}"
            // A random UUID is drawn on every call, so sending the same issue twice gives two
            // distinct report ids.
            val id = RoutingQualityReport.Id(value = "report_${UUID.randomUUID()}")
            // issueReason needs this.id because the local id above shadows the issue's own id.
            return RoutingQualityReport(
                id = id,
                created = ZonedDateTime.now(),
                issueType = type,
                issueReason = this.id,
                placeName = address0,
                description = "",
                location = center,
                photos = emptyList(),
            )
        }
    }
}
