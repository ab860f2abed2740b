/*
 * Describes a subscription by id, type, phase and name, with its detail lines (from the remote config)
 * and an optional price and billing period.
 */
package trucker.feature.subscription.model

data class Subscription(
    val id: String,
    val type: SubscriptionType,
    val phase: SubscriptionPhase,
    val name: String,
    val detail: List<String>,
    val price: String?,
    val billingPeriod: String?
)
