package trucker.common.job.offer.model

import kotlinx.serialization.Serializable

/**
 * DTO for job boards applying data
 */
@Serializable
public data class JobApplyingModel(
    public val userId: String,
    public val jobId: String,
    public val zipCode: String?,
    public val smsOptin: Boolean,
    public val experience: String,
    public val cdlA: Boolean,
    public val cdlB: Boolean,
    public val cdlC: Boolean,
)
