package trucker.feature.subscription.model

/** Where a subscription stands: offered, bought but not yet confirmed, or active. */
enum class SubscriptionPhase { Init, Unknown, Active }
