/*
 * Closed set of analytic events for the job list, each an AnalyticEvent; the data objects carry no
 * payload, so they are compared by identity.
 */
package trucker.feature.job.list.model

import trucker.common.analytic.model.AnalyticEvent

sealed interface JobListEvent : AnalyticEvent {

    data class ShowMore(val url: String) : JobListEvent

    data object Open : JobListEvent

    data class JobDetail(val jobId: String, val url: String) : JobListEvent

    data class Apply(val jobId: String, val profileFilled: Boolean) : JobListEvent

    data object Complete : JobListEvent

    data object Message : JobListEvent
}
