/*
 * Holds one product's id and name, with an optional formatted price and billing period.
 */
package trucker.feature.subscription.model

data class BillingProductDetails(
    val productId: String,
    val name: String,
    val formattedPrice: String?,
    val billingPeriod: String?
)
