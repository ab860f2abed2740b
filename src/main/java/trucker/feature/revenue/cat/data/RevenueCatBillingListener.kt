/*
 * Turns a purchase query response into a Firestore record for the current user. Purchases are
 * sorted newest first, reduced to one per order base and passed to storeBillingFinish. They are
 * then mapped to an empty marker, or to one transaction each plus a summary string, and merged
 * into the user's document in "users".
 */
package trucker.feature.revenue.cat.data

import trucker.library.logging.AppLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

internal class RevenueCatBillingListener(
    private val controller: RevenueCatControllerImpl,
    private val ab: AtomicBoolean,
    private val billingClient: BillingClient
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        result: BillingResult,
        list: List<Purchase>
    ) {
        val sorted = list.sortedByDescending { it.purchaseTime }

        // Keep only the newest purchase per order (renewals share the part before "..")
        val uniqueByOrder = HashSet<String>()
        // HashSet.add is true only for a base not yet seen, and the list is newest first, so each
        // order keeps its newest purchase; for example, order ids "A..0" and "A..1" both reduce to
        // "A". A missing order id falls back to the purchase token.
        val filtered = sorted.filter { p ->
            val orderBase = p.orderId?.substringBefore("..") ?: p.purchaseToken
            uniqueByOrder.add(orderBase)
        }

        storeBillingFinish(ab, controller, billingClient, filtered)

        // With no purchases left, a flag and the current time replace the transaction list.
        val obj = if (filtered.isEmpty()) {
            RevenueCatControllerImplFirebaseBillingEmpty(
                RevenueCatControllerImplFirebaseBillingEmptyPayload(
                    true,
                    Timestamp(Date())
                )
            )
        } else {
            RevenueCatControllerImplFirebaseBilling(
                RevenueCatControllerImplFirebaseBillingPayload(
                    filtered.map { p ->
                        val base = p.orderId?.substringBefore("..") ?: p.purchaseToken

                        RevenueCatControllerImplFirebaseBillingTransaction(
                            p.originalJson,
                            p.purchaseToken,
                            base,
                            p.products.firstOrNull(),
                            p.products,
                            p.purchaseState,
                            p.quantity,
                            p.isAutoRenewing,
                            p.isAcknowledged,
                            false, // billing 8.0 reports no suspended state
                            Timestamp(Date(p.purchaseTime))
                        )
                    },
                    filtered.joinToString(
                        prefix = "[",
                        postfix = "]"
                    ) { p ->
                        val base = p.orderId?.substringBefore("..") ?: p.purchaseToken
                        // The summary keeps the last six characters of each base, joined with the
                        // default ", " separator; for example, bases "XX123456" and "YY654321"
                        // give "[123456, 654321]".
                        base.takeLast(6)
                    }
                )
            )
        }

        try {
            // The elvis return leaves the whole method when userId is null, so no document is
            // written.
            controller.firestore
                .collection("users")
                .document(controller.userId.value ?: return)
                .set(obj, SetOptions.MERGE_ALL_FIELDS)
        } catch (tr: Throwable) {
            AppLog.logE(this, "Failed to store billing: $tr")
        }
    }
}
