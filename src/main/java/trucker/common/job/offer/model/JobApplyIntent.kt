/*
 * Bundles a user id and job id with the SMS opt-in, experience text and licenses.
 */
package trucker.common.job.offer.model

import trucker.common.profile.model.License

data class JobApplyIntent(
    val userId: String,
    val jobId: String,
    val smsOptin: Boolean,
    val experience: String,
    val licenses: List<License>
)
