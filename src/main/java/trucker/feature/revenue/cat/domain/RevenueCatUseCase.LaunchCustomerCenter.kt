package trucker.feature.revenue.cat.domain

import com.truckersreport.hammer.R
import java.net.URL
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.connection.model.Connection
import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.library.link.model.Link

internal class LaunchCustomerCenter(
    private val openSubscriptions: OpenAccountSubscriptions,
    private val loadConnection: ConnectionUseCase.Load,
    private val displaySnack: ShowUiMessageUseCase.DisplaySnack,
    private val controller: RevenueCatController
) {

    suspend operator fun invoke() {
        controller as RevenueCatControllerImpl
        // Store route: a billing purchase exists but customerInfo is null or has no active
        // subscription, so the Play account page opens instead of the customer center.
        if (controller.billingPurchase.value != null &&
            controller.customerInfo.value?.let { RevenueCatControllerImpl.activeSubscription(it) } == null
        ) {
            val purchase = controller.loadPurchase()
            val itemId = (purchase as? RevenueCatPurchase.Subscription)?.subscriptionId
            // A null or blank subscriptionId falls back to the general subscriptions page without
            // a sku.
            val link = if (!itemId.isNullOrBlank()) {
                "https://play.google.com/store/account/subscriptions?sku=$itemId&package=com.example.app"
            } else {
                "https://play.google.com/store/account/subscriptions"
            }
            openSubscriptions.openLink(Link(URL(link)))
            return
        }
        // Connectivity is checked only for the customer-center path; the store link above skips
        // it.
        val connection = loadConnection(Unit)
        if (connection.system is Connection.System.Disconnected) {
            displaySnack(R.string.reachability_error_title)
            return
        }

        controller.launchCustomerCenter()
    }
}
