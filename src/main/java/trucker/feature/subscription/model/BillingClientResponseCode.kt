package trucker.feature.subscription.model

/** The response code of a billing call (BillingClient.BillingResponseCode). */
data class BillingClientResponseCode(val code: Int)
