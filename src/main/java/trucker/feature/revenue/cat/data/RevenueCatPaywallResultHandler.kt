/*
 * Receives the paywall activity's result and logs its class name. Unless the controller already
 * marks the paywall outcome as handled, it forwards Purchased and Restored results with their
 * customer info to controller.onPaywall. A purchase passes a no-op action, while a restore passes
 * openOfferCodeRedeem. Other results are only logged.
 */
package trucker.feature.revenue.cat.data

import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler

internal class RevenueCatPaywallResultHandler(
    private val controller: RevenueCatControllerImpl
) : PaywallResultHandler {

    override fun onActivityResult(
        result: PaywallResult,
    ) {
        val name = result.javaClass.kotlin.simpleName
        controller.logPaywall("closed with $name")

        if (controller.paywallOutcomeHandled.value) return

        when (result) {
            // The same reasons and redeem actions as the paywall listener.
            is PaywallResult.Purchased ->
                controller.onPaywall(result.customerInfo, "purchase") {}

            is PaywallResult.Restored ->
                controller.onPaywall(result.customerInfo, "restore_purchase", controller::openOfferCodeRedeem)

            else -> Unit
        }
    }
}
