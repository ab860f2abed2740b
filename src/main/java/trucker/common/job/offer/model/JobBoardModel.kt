package trucker.common.job.offer.model

/**
 * DTO for job boards
 */
public data class JobBoardModel(
    public val id: String,
    public val title: String,
    public val tags: List<String>,
    public val employer: String,
    public val phone: String?,
    public val logo: String?,
    public val link: String,
)
