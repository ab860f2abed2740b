/*
 * Builds the app's subscription list by merging a JSON catalogue from Firebase Remote Config with
 * the product details and purchases the billing controller reports, and chooses which subscription
 * to offer. On construction, one coroutine loads the config, parses the catalogue and passes the
 * product ids and user id to the billing controller. A combine pipeline then rebuilds
 * `subscriptions` each time the catalogue, details or purchases change, once details and purchases
 * are non-null. Both suspend functions read that rebuilt list, so they only get a result after the
 * pipeline has emitted.
 */
package trucker.feature.subscription.data

import androidx.annotation.Keep
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import trucker.feature.subscription.device.BillingControllerImpl
import trucker.feature.subscription.domain.BillingController
import trucker.feature.subscription.domain.SubscriptionRepository
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import trucker.feature.subscription.model.Subscription
import trucker.library.firebase.auth.data.loadUserUid
import trucker.feature.subscription.model.SubscriptionPhase
import trucker.feature.subscription.model.SubscriptionPrompt
import trucker.feature.subscription.model.SubscriptionType
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.RemoteConfig

class SubscriptionRepositoryImpl(
    val billingController: BillingController,
    auth: Auth,
    config: RemoteConfig
) : SubscriptionRepository {

    private companion object {
        const val SUBSCRIPTION_REMOTE_CONFIG_KEY = "SUBSCRIPTION"
    }

    @Keep
    private data class FirebaseSubscriptionId(val android_identifier: String? = null)

    /**
     * One entry of the Remote Config array. Because every parameter has a default, Gson fills
     * missing keys with these defaults. With `display` false, the entry is shown only once it is
     * purchased or pending.
     */
    @Keep
    private data class FirebaseSubscription(
        val android_identifier: String? = null,
        val name: String = "",
        val detail: List<String> = listOf(),
        val display: Boolean = false
    )

    /**
     * The SupervisorJob stops a failure in one launched job from cancelling the other.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val gson = Gson()
    /**
     * The casts throw ClassCastException unless `level` holds exactly these Firebase types.
     */
    private val auth: FirebaseAuth by lazy { auth.value }
    val remoteConfig: FirebaseRemoteConfig by lazy { config.value }

    private val firebaseSubscriptions = MutableStateFlow<List<FirebaseSubscription>>(emptyList())
    override val subscriptions = MutableStateFlow<List<Subscription>>(emptyList())
    override val selectedSubscriptionId = MutableStateFlow<String?>(null)

    var shouldEndConnection = false

    init {
        scope.launch {
            // Fetches only if config was never fetched. Otherwise the values already activated are
            // used.
            if (remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET) {
                // Waits at most 10 s. On timeout or a failed fetch, parsing goes on with whatever
                // values are active, and the Boolean result is ignored.
                withTimeoutOrNull(10000) {
                    callbackFlow {
                        // `first()` takes the single completion result and then cancels the flow,
                        // which ends `awaitClose`.
                        remoteConfig.fetchAndActivate().addOnCompleteListener { trySend(it.isSuccessful) }
                        awaitClose()
                    }.first()
                }
            }

            val userId = this@SubscriptionRepositoryImpl.auth.loadUserUid()
            val firebaseSubscriptionString =
                remoteConfig.getString(SUBSCRIPTION_REMOTE_CONFIG_KEY).ifBlank { "[]" }
            firebaseSubscriptions.value =
                gson.fromJson(
                    firebaseSubscriptionString,
                    object : TypeToken<List<FirebaseSubscription>>() {}.type
                )

            val products = firebaseSubscriptions.value.mapNotNull { it.android_identifier }
            (billingController as BillingControllerImpl).also {
                // Product details are queried only the first time ids are set. A later run just
                // replaces the list.
                val needToGetDetails = it.productIdList.isEmpty()
                it.userId = userId
                it.productIdList = products
                if (needToGetDetails) {
                    it.queryProductDetails()
                }
            }
        }

        combine(
            firebaseSubscriptions,
            (billingController as BillingControllerImpl).productDetails.filterNotNull(),
            billingController.purchases.filterNotNull()
        ) { firebaseSubscriptions, products, purchases ->
            val activeSubscriptions = mutableListOf<String>()
            // Only purchases whose `isPurchased` is true count as active.
            purchases.forEach { if (it.isPurchased) activeSubscriptions.addAll(it.productIds) }

            val pendingSubscriptions = mutableListOf<String>()
            // Every purchased product is added here too. Because the active check runs first, a
            // pending phase means bought but not yet purchased.
            purchases.forEach { pendingSubscriptions.addAll(it.productIds) }

            val subscriptionsToDisplay = firebaseSubscriptions.mapNotNull {
                if (it.display) it.android_identifier else null
            }

            subscriptions.value = products.mapNotNull { subscription ->
                val subscriptionId = subscription.productId
                val phase = if (activeSubscriptions.contains(subscriptionId))
                    SubscriptionPhase.Active
                else if (pendingSubscriptions.contains(subscriptionId))
                    SubscriptionPhase.Unknown
                else
                    SubscriptionPhase.Init

                // Drops an unbought product that the config hides. For example, with `display`
                // false and no purchase it is omitted, but if it is purchased it still appears as
                // Active.
                if (phase == SubscriptionPhase.Init && !subscriptionsToDisplay.contains(subscriptionId))
                    return@mapNotNull null

                // Any id outside these three maps to Subscriber.
                val type = when (subscriptionId) {
                    "supporter" -> SubscriptionType.Supporter
                    "ally" -> SubscriptionType.Ally
                    "founding_member" -> SubscriptionType.FoundingMember
                    else -> SubscriptionType.Subscriber
                }

                Subscription(
                    id = subscriptionId,
                    type = type,
                    phase = phase,
                    name = subscription.name,
                    detail = firebaseSubscriptions.firstOrNull { subscriptionId == it.android_identifier }?.detail
                        ?: listOf(),
                    price = subscription.formattedPrice,
                    billingPeriod = subscription.billingPeriod
                )
            }
        }.launchIn(scope)
    }

    override suspend fun subscriptionPrompt(firebaseId: String): SubscriptionPrompt {
        // Reset on every call and set true only when a prompt is found.
        shouldEndConnection = false
        // restart the billing connection before reading the subscriptions
        val billingController = (billingController as BillingControllerImpl).apply {
            billingClient.endConnection()
            billingClient = buildBillingClient()
            billingClient.startConnection(billingClientStateListener)
        }
        // A blank id parses as "{}", which leaves `android_identifier` null, so the choice below
        // falls back to a random pick.
        val firebaseSubscriptionId: FirebaseSubscriptionId = gson.fromJson(
            firebaseId.ifBlank { "{}" },
            object : TypeToken<FirebaseSubscriptionId>() {}.type
        )

        // wait for the first non-empty subscription list
        val subscriptions = withTimeoutOrNull(3000) { subscriptions.filterNot { it.isEmpty() }.firstOrNull() }
        // Null means no non-empty list arrived within 3 s.
        if (subscriptions.isNullOrEmpty()) {
            billingController.billingClient.endConnection()
            return SubscriptionPrompt.NoSubscriptions
        }

        // if any subscription is active, do nothing
        if (subscriptions.any { it.phase == SubscriptionPhase.Active }) {
            billingController.billingClient.endConnection()
            return SubscriptionPrompt.ActiveSubscription
        }

        shouldEndConnection = true
        // If the requested id is listed, that id is returned as Exact. Otherwise a random id is
        // returned, which is safe because the list was checked non-empty above.
        return subscriptions.firstOrNull { it.id == firebaseSubscriptionId.android_identifier }
            ?.let { SubscriptionPrompt.Found.Exact(it.id) }
            ?: subscriptions.random().let { SubscriptionPrompt.Found.Random(it.id) }
    }

    /**
     * Uses the same 3 s wait. Returns null on timeout or when no entry has this id.
     */
    override suspend fun findSubscriptionById(subscriptionId: String) =
        withTimeoutOrNull(3000) { subscriptions.filterNot { it.isEmpty() }.firstOrNull() }
            ?.find { it.id == subscriptionId }
}

/** Only a completed purchase counts; a pending one does not. */
private val Purchase.isPurchased get() = purchaseState == Purchase.PurchaseState.PURCHASED

private val Purchase.productIds: List<String> get() = products

/** The first pricing phase of the first offer: the price and period the subscription list shows. */
private val ProductDetails.firstPricingPhase
    get() = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

private val ProductDetails.formattedPrice get() = firstPricingPhase?.formattedPrice

private val ProductDetails.billingPeriod get() = firstPricingPhase?.billingPeriod
