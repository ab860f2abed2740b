package trucker.common.job.offer.model

/**
 * Request model for job boards
 */
public data class JobBoardRequest(
    public val zipCode: String?,
    public val driverType: String?,
    public val experience: String?,
    public val userId: String?,
    public val cdlA: Boolean?,
    public val cdlB: Boolean?,
    public val cdlC: Boolean?,
    /** Jobs a page; 0 leaves it to the board. */
    public val pageSize: Int = 0,
    /** The page asked for, from 0. */
    public val page: Int = 0,
)
