/*
 * Tracks the device's Play Billing subscriptions in flows and copies them into the signed-in
 * user's Firestore document. Every billing callback goes to one private listener class, and each
 * instance carries a numeric tag that picks its branch for purchase-query results. A purchase
 * update or query stores the purchases, acknowledges purchased but unacknowledged ones, and
 * rewrites the user's subscriptions field. A successful acknowledgement starts a fresh query whose
 * result is stored and written again. The Firestore write is skipped while userId is null, and
 * product details are not queried while productIdList is empty.
 */
package trucker.feature.subscription.device

import android.content.Context
import androidx.annotation.Keep
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.feature.subscription.domain.BillingController
import trucker.feature.subscription.model.BillingClientResponseCode
import trucker.library.activity.device.ActivityQueue
import trucker.library.firebase.data.Firestore
import java.util.Date

class BillingControllerImpl(
    private val context: Context,
    val activityQueue: ActivityQueue,
    private val logger: FirebaseAnalyticLogger,
    firestore: Firestore,
) : BillingController {
    /**
     * SupervisorJob keeps one failed launched query from cancelling the scope and the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Must be set before any purchase result arrives, or updateSubscriptions returns without
     * writing or emitting.
     */
    var userId: String? = null
    /**
     * Resolved on first use, which is the first updateSubscriptions call that gets past the userId
     * check.
     */
    private val firestore: FirebaseFirestore by lazy { firestore.value }
    var productIdList: List<String> = emptyList()
    /**
     * Replaced wholesale on each product-details response, and becomes empty after a failed one.
     */
    val productDetails = MutableStateFlow(emptyList<ProductDetails>())
    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails, but codes emitted with no
     * collector attached are lost.
     */
    override val purchasesUpdatedStatus = MutableSharedFlow<BillingClientResponseCode>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Emits Unit after every Firestore attempt that got past the userId check, whether the write
     * succeeded or failed.
     */
    override val subscriptionsUpdated = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val purchases = MutableStateFlow<List<Purchase>>(emptyList())
    val billingClientStateListener = object : BillingClientStateListener {
        // Both queries start whatever the setup result was, so a failed setup just yields failed
        // queries and empty state.
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            scope.launch { queryPurchasesAsync(purchasesResponseListener) }
            scope.launch { queryProductDetails() }
        }

        override fun onBillingServiceDisconnected() = Unit
    }
    /**
     * The numbers only matter in onQueryPurchasesResponse: tag 1 is the initial query and any
     * other tag takes the post-acknowledge branch.
     */
    private val productDetailsResponseListener = BillingControllerListener(this, 0)
    private val purchasesResponseListener = BillingControllerListener(this, 1)
    private val purchasesUpdatedListener = BillingControllerListener(this, 2)
    private val acknowledgePurchaseResponseListener = BillingControllerListener(this, 3)
    /**
     * Declared after the listeners because buildBillingClient reads purchasesUpdatedListener,
     * which would still be null if this ran first.
     */
    var billingClient: BillingClient = buildBillingClient()

    fun buildBillingClient(): BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private fun handlePurchases(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A failed result clears the stored purchases instead of keeping the previous list.
        val list = if (billingResult.isSuccess) purchases else null
        this.purchases.value = list.orEmpty()
        // The acknowledge loop reads the raw argument, not the filtered list above.
        purchases?.onEach {
            if (it.isPurchased && !it.isAcknowledged) {
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build(),
                    acknowledgePurchaseResponseListener,
                )
            }
        }
    }

    fun logEvent(name: String, params: Map<String, Any?>) {
        logger.logEvent("SUBSCRIPTIONS_" + name, params)
    }

    fun queryProductDetails() {
        // Nothing is sent for an empty list, so productDetails keeps its current value.
        if (productIdList.isEmpty()) return
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productIdList.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(ProductType.SUBS).build() }).build(), productDetailsResponseListener)
    }

    private fun queryPurchasesAsync(listener: BillingControllerListener) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build(), listener)
    }

    /**
     * Maps each stored purchase to a Firestore record, then merges it into users/{userId} under
     * subscriptions.
     */
    private fun updateSubscriptions() {
        val purchaseSubscriptions = purchases.value.map {
            // Only the first product of a multi-product purchase is recorded, and it is null when
            // the list is empty.
            val productId = it.products.firstOrNull()
            val purchaseTime = Timestamp(Date(it.purchaseTime))
            PurchaseSubscription(
                orderId = it.orderId.orEmpty(),
                productId = productId,
                purchaseTime = purchaseTime,
                purchaseState = it.purchaseState,
                purchaseToken = it.purchaseToken,
                autoRenewing = it.isAutoRenewing,
                acknowledged = it.isAcknowledged,
                date = purchaseTime,
                expireDate = Timestamp(
                    DateTimeUtils.toDate(
                        ZonedDateTime.ofInstant(Instant.ofEpochMilli(it.purchaseTime), ZoneId.systemDefault())
                            .plusMonths(1)
                            .toInstant(),
                    ),
                ),
                id = productId,
            )
        }
        // expected lists the product ids of the current purchases, dropping null ones.
        val productIds = purchaseSubscriptions.mapNotNull { it.productId }
        val reference = firestore.collection("users")
            .document(userId ?: return)
        reference.get()
            .onSuccessTask { snapshot ->
                val userSubscriptions = snapshot.get("subscriptions", UserSubscriptions::class.java)
                val current = purchaseSubscriptions
                // Stored initial purchases stay unless nothing was current before or the orders still match
                val subscriptions = userSubscriptions?.copy(
                    initial = when {
                        // Example: stored current empty and new current [A] gives initial [A].
                        userSubscriptions.current.isEmpty() && current.isNotEmpty() -> current
                        // Example: stored initial orders [A] and new current orders [A] gives the
                        // new [A] records, refreshing fields such as state and autoRenewing.
                        userSubscriptions.initial.orders() == current.orders() -> current
                        else -> userSubscriptions.initial.ifEmpty { current }
                    },
                    current = current,
                    expected = productIds,
                ) ?: UserSubscriptions(initial = current, current = current, expected = productIds)
                // Merge keeps the other fields of the user document. When no subscriptions field
                // exists yet, all three lists start from the current purchases.
                reference.set(User(subscriptions), SetOptions.merge())
            }
            .addOnCompleteListener { subscriptionsUpdated.tryEmit(Unit) }
    }

    /**
     * classId separates the two PurchasesResponseListener roles; the other callbacks ignore it.
     */
    private class BillingControllerListener(private val owner: BillingControllerImpl, private val classId: Int) : AcknowledgePurchaseResponseListener,
        ProductDetailsResponseListener,
        PurchasesResponseListener,
        PurchasesUpdatedListener {

        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            // Failures trigger no re-query, so the stored purchases still show the purchase as
            // unacknowledged.
            if (!billingResult.isSuccess) return
            // Tag 4 sends the re-query result to the acknowledge branch of
            // onQueryPurchasesResponse.
            val listener = BillingControllerListener(owner, 4)
            owner.scope.launch { owner.queryPurchasesAsync(listener) }
        }

        override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult) {
            owner.productDetails.value = productDetailsResult.productDetailsList.takeIf { billingResult.isSuccess }.orEmpty()
        }

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            // The code is emitted before anything else, for every result including errors and
            // cancellations.
            owner.purchasesUpdatedStatus.tryEmit(BillingClientResponseCode(billingResult.responseCode))
            if (billingResult.isSuccess) {
                owner.handlePurchases(billingResult, purchases)
                owner.updateSubscriptions()
            }
            // Logging happens whenever purchases were delivered, even for a non-OK result.
            if (!purchases.isNullOrEmpty()) {
                owner.logEvent("updated", mapOf("code" to billingResult.responseCode.toString(), "size" to purchases.size.toString(), "json" to purchases.map { it.originalJson }.joinToString(separator = ", ", prefix = "[", postfix = "]"),),)
            }
            // Only these five codes get a named log event; OK and the other codes log nothing
            // here.
            val message = when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
                BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
                else -> null
            }
            message?.let { owner.logEvent("updated_code", mapOf("code" to it)) }
        }

        override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
            when (classId) {
                // Initial query path: handlePurchases runs even on failure, clearing purchases,
                // but Firestore is written only on success.
                1 -> {
                    owner.handlePurchases(billingResult, purchases)
                    if (billingResult.isSuccess) owner.updateSubscriptions()
                    if (purchases.isNotEmpty()) {
                        owner.logEvent("purchases", mapOf("code" to billingResult.responseCode.toString(), "size" to purchases.size.toString(), "json" to purchases.map { it.originalJson }.joinToString(separator = ", ", prefix = "[", postfix = "]"),),)
                    }
                }

                else -> {
                    // The acknowledge re-query stores the list directly and does not acknowledge
                    // again, so it cannot loop back into another acknowledgement.
                    owner.logEvent("acknowledge", mapOf("code" to billingResult.responseCode.toString(), "size" to purchases.size.toString(), "json" to purchases.map { it.originalJson }.joinToString(separator = ", ", prefix = "[", postfix = "]"),),)
                    if (billingResult.isSuccess) {
                        owner.purchases.value = purchases
                        owner.updateSubscriptions()
                    }
                }
            }
        }
    }

    @Keep
    private data class User(val subscriptions: UserSubscriptions = UserSubscriptions())

    @Keep
    private data class UserSubscriptions(
        val initial: List<PurchaseSubscription> = emptyList(),
        val current: List<PurchaseSubscription> = emptyList(),
        val expected: List<String> = emptyList(),
        val platform: String = "android",
    )

    @Keep
    private data class PurchaseSubscription(
        val orderId: String = "",
        val productId: String? = null,
        val purchaseTime: Timestamp = Now(),
        val purchaseState: Int = -1,
        val purchaseToken: String = "",
        val autoRenewing: Boolean = false,
        val acknowledged: Boolean = false,
        val date: Timestamp = Now(),
        val expireDate: Timestamp = Now(),
        val id: String? = null,
    )

    private companion object {
        val Purchase.isPurchased: Boolean get() = purchaseState == PurchaseState.PURCHASED
        /**
         * A null result counts as failure, since its responseCode resolves to null, which never
         * equals OK.
         */
        val BillingResult?.isSuccess: Boolean get() = this?.responseCode == BillingResponseCode.OK
        fun Now(): Timestamp = Timestamp.now()
        /**
         * Order ids in list order, so the same orders in a different order do not match.
         */
        fun List<PurchaseSubscription>.orders() = map { it.orderId }
    }
}
