package trucker.feature.subscription.model

/** When the app was first opened and when the subscription prompt was last shown (0: never). */
data class SubscriptionShowModel(
    val firstAppOpenTime: Long,
    val lastShownPromptTime: Long,
)
