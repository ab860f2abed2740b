/*
 * Wraps RevenueCatController in small use cases for the subscription screens. Every use case
 * except LoadUser and OpenAccountSubscriptions casts the controller to RevenueCatControllerImpl,
 * so another implementation fails with ClassCastException. FirstLoadSubscribe and SyncPurchases
 * first await waitUpdated, so they work on updated controller state; LoadSubscribe reads the
 * current state without waiting. The launch use cases check the connection before calling into
 * RevenueCat and report problems through a snack message.
 */
package trucker.feature.revenue.cat.domain

import com.revenuecat.purchases.Purchases
import com.truckersreport.hammer.R
import java.net.URL
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.android.model.ApplicationId
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.connection.model.Connection
import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.revenue.cat.model.RevenueCatUser
import trucker.feature.revenue.cat.model.Subscribe
import trucker.library.architecture.domain.UseCase
import trucker.library.link.domain.LinkUseCase
import trucker.library.link.model.Link

/** The RevenueCat subscription: set-up, purchase state, paywall and customer center. */
class RevenueCatUseCase private constructor() {

    class FirstLoadSubscribe(private val controller: RevenueCatController) {

        /**
         * Waits for the controller to update; then an active Subscription maps to
         * Subscribe.DEFAULT and any other purchase falls back to the controller's current
         * subscribe value, the same mapping LoadSubscribe uses without waiting.
         */
        suspend operator fun invoke(): Subscribe {
            controller as RevenueCatControllerImpl
            controller.waitUpdated()
            val purchase = controller.loadPurchase()
            return when (purchase) {
                is RevenueCatPurchase.Subscription -> Subscribe.DEFAULT
                else -> controller.subscribe.value
            }
        }
    }

    /** Configures RevenueCat once the secrets are loaded. */
    class Initialize(private val controller: RevenueCatController) {

        suspend operator fun invoke() = (controller as RevenueCatControllerImpl).initialize()
    }

    class LaunchCustomerCenter(
        private val openSubscriptions: OpenAccountSubscriptions,
        private val loadConnection: ConnectionUseCase.Load,
        private val displaySnack: ShowUiMessageUseCase.DisplaySnack,
        private val controller: RevenueCatController
    ) {

        suspend operator fun invoke() {
            controller as RevenueCatControllerImpl
            // A Play Billing purchase with no active RevenueCat subscription, or with no customer
            // info yet, goes to the Play subscriptions page instead of the customer center; this
            // path skips the connection check.
            if (controller.billingPurchase.value != null &&
                controller.customerInfo.value?.let { RevenueCatControllerImpl.activeSubscription(it) } == null
            ) {
                val purchase = controller.loadPurchase()
                val itemId = (purchase as? RevenueCatPurchase.Subscription)?.subscriptionId
                // A blank or missing subscription id, as for any purchase that is not a
                // Subscription, opens the general page without the sku parameter.
                val link = if (!itemId.isNullOrBlank()) {
                    "https://play.google.com/store/account/subscriptions?sku=$itemId&package=com.example.app"
                } else {
                    "https://play.google.com/store/account/subscriptions"
                }
                openSubscriptions.openLink(Link(URL(link)))
                return
            }
            // Offline, only the reachability snack is shown and the customer center is not
            // launched; the Boolean from launchCustomerCenter is ignored.
            val connection = loadConnection(Unit)
            if (connection.system is Connection.System.Disconnected) {
                displaySnack(R.string.reachability_error_title)
                return
            }

            controller.launchCustomerCenter()
        }
    }

    class LaunchPaywall(
        private val loadConnection: ConnectionUseCase.Load,
        private val displaySnack: ShowUiMessageUseCase.DisplaySnack,
        private val controller: RevenueCatController
    ) {

        suspend operator fun invoke() {
            val connection = loadConnection(Unit)
            if (connection.system is Connection.System.Disconnected) {
                displaySnack(R.string.reachability_error_title)
                return
            }

            controller as RevenueCatControllerImpl
            // A false result means the paywall was not launched, and the user gets the
            // purchase-unavailable snack instead.
            val launched = controller.launchPaywall()
            if (!launched) {
                displaySnack(R.string.subscription_purchase_unavailable)
            }
        }
    }

    class LoadSubscribe(private val controller: RevenueCatController) : UseCase<Unit, Subscribe> {

        override fun invoke(param: Unit): Subscribe {
            controller as RevenueCatControllerImpl
            val purchase = controller.loadPurchase()
            return when (purchase) {
                is RevenueCatPurchase.Subscription -> Subscribe.DEFAULT
                else -> controller.subscribe.value
            }
        }
    }

    class LoadUser(private val controller: RevenueCatController) : UseCase<Unit, RevenueCatUser?> {

        override fun invoke(param: Unit): RevenueCatUser? {
            // Guarded so Purchases.sharedInstance is read only once RevenueCat is configured;
            // before that the user is null.
            if (!Purchases.isConfigured) {
                return null
            }
            val purchases = Purchases.sharedInstance
            return RevenueCatUser(
                purchases.appUserID,
                purchases.isAnonymous
            )
        }
    }

    class OpenAccountSubscriptions(
        val applicationId: ApplicationId,
        val openLink: LinkUseCase.Open
    ) : UseCase<Unit, Unit> {

        /** Opens the Play page that lists the account's subscriptions. */
        override fun invoke(param: Unit) {
            openLink(Link(URL("https://play.google.com/store/account/subscriptions")))
        }
    }

    /** Records now as the time the subscription info was last shown. */
    class SaveSubscribeShown(private val controller: RevenueCatController) {

        suspend operator fun invoke() = (controller as RevenueCatControllerImpl).saveShown()
    }

    class SyncPurchases(private val controller: RevenueCatController) {

        /**
         * waitUpdated must finish before syncPurchases, so syncing starts from the updated
         * controller state.
         */
        suspend operator fun invoke() = with(controller as RevenueCatControllerImpl) {
            waitUpdated()
            syncPurchases()
        }
    }
}
