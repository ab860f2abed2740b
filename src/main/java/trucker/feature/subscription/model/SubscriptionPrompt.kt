package trucker.feature.subscription.model

/** What the subscription prompt lookup found. */
sealed interface SubscriptionPrompt {
    data object NoSubscriptions : SubscriptionPrompt
    data object ActiveSubscription : SubscriptionPrompt

    /** A subscription to offer: the one asked for, or a random one when that one isn't listed. */
    sealed class Found(val id: String) : SubscriptionPrompt {
        class Exact(id: String) : Found(id)
        class Random(id: String) : Found(id)
    }
}
