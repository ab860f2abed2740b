/*
 * Forwards paywall purchase and restore callbacks to the controller. Each callback writes a line
 * through logPaywall. The two completion callbacks also hand the resulting CustomerInfo to
 * onPaywall with a reason string, the same call the customer center restore handler makes.
 */
package trucker.feature.revenue.cat.data

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener

internal class PaywallEventListener(
    private val controller: RevenueCatControllerImpl,
) : PaywallListener {
    override fun onPurchaseCancelled() {
        controller.logPaywall("purchase cancelled")
    }

    override fun onPurchaseCompleted(
        customerInfo: CustomerInfo,
        storeTransaction: StoreTransaction
    ) {
        controller.logPaywall("purchase completed: ${storeTransaction.productIds}")
        // A completed purchase passes a no-op onRedeem, while a restore below passes
        // openOfferCodeRedeem.
        controller.onPaywall(
            data = customerInfo,
            reason = "purchase",
            onRedeem = {},
        )
    }

    override fun onPurchaseError(error: PurchasesError) {
        // Errors are logged by code name and message only, without the numeric code or
        // description.
        controller.logPaywall("purchase error: ${error.code.name}: ${error.message}")
    }

    override fun onPurchaseStarted(rcPackage: Package) {
        controller.logPaywall("purchase started: ${rcPackage.identifier}")
    }

    override fun onRestoreCompleted(customerInfo: CustomerInfo) {
        // The text comes from the companion function activeSubscription applied to the restored
        // customerInfo.
        controller.logPaywall("restore completed: ${RevenueCatControllerImpl.activeSubscription(customerInfo)}")
        controller.onPaywall(
            data = customerInfo,
            reason = "restore_purchase",
            onRedeem = controller::openOfferCodeRedeem,
        )
    }

    override fun onRestoreError(error: PurchasesError) {
        controller.logPaywall("restore error: ${error.code.name}: ${error.message}")
    }

    override fun onRestoreStarted() {
        controller.logPaywall("restore started")
    }
}
