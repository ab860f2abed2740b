package trucker.feature.subscription.model

import com.android.billingclient.api.BillingClient.BillingResponseCode

/** The purchase results the subscription detail screen tells apart among those the billing controller reports. */
object PurchasesUpdatedStatus {
    /** The purchase flow ended without a purchase: the user backed out of it. */
    val UNSPECIFIED = BillingClientResponseCode(BillingResponseCode.USER_CANCELED)
}
