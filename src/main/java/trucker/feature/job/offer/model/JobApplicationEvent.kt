/*
 * Defines the job application flow's analytic events: Open, Apply and Applied carry the job id,
 * while Phone and both SMS toggles carry no data.
 */
package trucker.feature.job.offer.model

import trucker.common.analytic.model.AnalyticEvent

sealed interface JobApplicationEvent : AnalyticEvent {
    data class Open(val jobId: String) : JobApplicationEvent
    data class Apply(val jobId: String) : JobApplicationEvent
    data class Applied(val jobId: String) : JobApplicationEvent
    data object Phone : JobApplicationEvent
    data object SmsChecked : JobApplicationEvent
    data object SmsUnchecked : JobApplicationEvent
}
