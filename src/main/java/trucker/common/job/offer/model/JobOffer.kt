package trucker.common.job.offer.model

/**
 * Job offer info
 */
public data class JobOffer(
    public val id: String,
    public val jobAdviserChatId: String,
    public val jobId: String,
    public val text: String,
    public val link: String,
    public val phone: String,
    public val status: JobOfferStatus,
)
