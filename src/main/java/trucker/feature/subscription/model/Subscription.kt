/*
 * Describes a subscription by id, type, phase and name, with its product details and an optional
 * price and billing period.
 */
package trucker.feature.subscription.model

data class Subscription(
    val id: String,
    val type: SubscriptionType,
    val phase: SubscriptionPhase,
    val name: String,
    val details: List<BillingProductDetails>,
    val price: String?,
    val billingPeriod: String?
)
