/*
 * Analytics event that carries a report's id, issue type, reason, description and coordinate as
 * strings.
 */
package trucker.feature.report.model

import trucker.common.analytic.model.AnalyticEvent

data class ReportEvent(
    val id: String,
    val issueType: String,
    val issueReason: String,
    val description: String,
    val coordinate: String,
) : AnalyticEvent
