package trucker.feature.report.domain

/** What RoutingQualityReportCreatedRepositoryImpl passes on to the screens that wait for a sent report. */
sealed interface RoutingQualityReportEvent {
    data object Sent : RoutingQualityReportEvent
}
