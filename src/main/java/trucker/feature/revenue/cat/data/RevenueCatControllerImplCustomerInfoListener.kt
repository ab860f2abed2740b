/*
 * Routes each RevenueCat customer-info update either into paywall purchase handling or a plain
 * info update, then stores billing in both cases.
 */
package trucker.feature.revenue.cat.data

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

/** Recovers a subscription that became active without a paywall callback. */
internal class RevenueCatControllerImplCustomerInfoListener(
    private val impl: RevenueCatControllerImpl,
) : UpdatedCustomerInfoListener {
    override fun onReceived(customerInfo: CustomerInfo) {
        // Recovery needs all four: a paywall was launched, its outcome is not yet handled, the
        // previously stored info had no active subscription or was null, and the new info has one.
        val shouldRecoverPaywall =
            impl.paywallLaunched.value &&
                !impl.paywallOutcomeHandled.value &&
                impl.customerInfo.value?.let { RevenueCatControllerImpl.activeSubscription(it) } == null &&
                RevenueCatControllerImpl.activeSubscription(customerInfo) != null
        if (shouldRecoverPaywall) {
            impl.logPaywall("subscription became active without a paywall callback")
            impl.firebaseAnalyticLogger.logEvent("paywall_purchase_recovered")
            impl.onPaywall(customerInfo, "purchase") {}
        } else {
            // If any condition fails, the update is simply stored.
            impl.updateCustomerInfo(customerInfo)
        }
        impl.storeBilling()
    }
}
