package trucker.common.job.offer.model

/**
 * Request model for job boards
 */
public data class JobBoardRequest(
    public val zipCode: String?,
    public val driver: String?,
    public val experience: String?,
    public val firebaseUserID: String?,
    public val cdlA: Boolean?,
    public val cdlB: Boolean?,
    public val cdlC: Boolean?,
)
