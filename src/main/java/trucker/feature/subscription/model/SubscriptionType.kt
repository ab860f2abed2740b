package trucker.feature.subscription.model

/** The subscription tiers the store offers, by product id. */
enum class SubscriptionType { Subscriber, Supporter, Ally, FoundingMember }
