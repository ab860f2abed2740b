/*
 * Works out the user's subscription state and paywall behaviour from RevenueCat, Google Play
 * Billing and remote config, and mirrors some of the data into Firestore when remote config
 * enables it. initialize configures Purchases with the Firebase user id and attribution ids. It
 * then loads products, customer info and the Subscribe value before it registers the RevenueCat
 * listeners. State is kept in MutableStateFlows read by loadPurchase, waitUpdated and
 * purchaseEventParameters. Activity events keep a paywall launcher bound, and onPaywall records a
 * paywall outcome, logs it and may restart the app. storeBilling queries Play Billing directly as
 * a second source for the purchase.
 */
package trucker.feature.revenue.cat.data

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import trucker.library.logging.ViewTree
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.awaitCustomerInfo
import com.revenuecat.purchases.awaitGetProducts
import com.revenuecat.purchases.awaitSyncPurchases
import com.revenuecat.purchases.customercenter.CustomerCenterListener
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.ExperimentalPreviewRevenueCatUIPurchasesAPI
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLaunchOptions
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.revenuecat.purchases.ui.revenuecatui.customercenter.ShowCustomerCenter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import trucker.common.analytic.data.AppsFlyerRepositoryImpl
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.domain.AppsFlyerRepository
import trucker.common.analytic.model.AppsFlyerUID
import trucker.common.android.device.AppControllerImpl
import trucker.common.android.domain.AppController
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.datetime.data.converter.DateConverter
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.domain.SecretsProvider
import trucker.feature.revenue.cat.domain.RevenueCatController
import trucker.feature.revenue.cat.domain.SubscribeInitTimestampRepository
import trucker.feature.revenue.cat.domain.SubscribeLastTimeShownRepository
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.auth.data.loadUserUid
import trucker.library.firebase.data.Analytics
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.text.infrastructure.emptyToNull
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Several injected interfaces are cast to concrete classes (ActivityEvents, SecretsProviderImpl,
 * AppsFlyerRepositoryImpl, AppControllerImpl), so any other implementation passed in fails with a
 * ClassCastException when that code runs.
 */
internal class RevenueCatControllerImpl(
    private val context: Context,
    private val secretsProvider: SecretsProvider,
    private val appsFlyerRepository: AppsFlyerRepository,
    val remoteConfig: RemoteConfigRepository,
    private val activityQueue: ActivityQueue,
    private val lastTimeShownRepository: SubscribeLastTimeShownRepository,
    private val initTimestampRepository: SubscribeInitTimestampRepository,
    firebaseAnalyticLogger: FirebaseAnalyticLogger,
    private val appController: AppController,
    analytics: Analytics,
    auth: Auth,
    firestore: Firestore,
    activityEventsSource: ActivityEventsSource,
) : RevenueCatController {

    /**
     * Inside each lazy block the name refers to the constructor parameter, which shadows the
     * property of the same name, so the Firebase instance is taken from its provider only on first
     * use.
     */
    private val auth: FirebaseAuth by lazy { auth.value }
    private val analytics: FirebaseAnalytics by lazy { analytics.value }
    val firestore: FirebaseFirestore by lazy { firestore.value }
    val firebaseAnalyticLogger = firebaseAnalyticLogger

    /**
     * Stays DEFAULT until subscribe() has been computed, either by the last-shown flow in init or
     * at the end of initialize.
     */
    val subscribe = MutableStateFlow(Subscribe.DEFAULT)
    /**
     * Null until the first customer info arrives; while null, loadPurchase falls back to
     * billingPurchase and purchaseEventParameters returns null.
     */
    val customerInfo = MutableStateFlow<CustomerInfo?>(null)

    /**
     * Used only to look up name, type and price for analytics; when empty, those fields are logged
     * as null.
     */
    private val storeProducts = MutableStateFlow<List<StoreProduct>>(emptyList())
    /**
     * This flag and billingUpdated only ever go from false to true; waitUpdated waits for both.
     */
    private val customerInfoUpdated = MutableStateFlow(false)
    /**
     * Firebase uid set by initialize; while it is null, every Firestore write and cancelDocument
     * is skipped.
     */
    val userId = MutableStateFlow<String?>(null)
    /**
     * First product id of a PURCHASED Play Billing purchase, or null when none was found or the
     * query failed.
     */
    val billingPurchase = MutableStateFlow<String?>(null)
    val billingUpdated = MutableStateFlow(false)
    /**
     * Lets the first storeBilling call through; after that, calls pass only while
     * REVENUE_CAT_LOG_BILLING is true.
     */
    private val billingStored = AtomicBoolean(false)
    /**
     * Never reset, so at most one restart coroutine is started during the process lifetime.
     */
    private val restartScheduled = AtomicBoolean(false)
    /**
     * Each flag is read from remote config once, on first access, and later config changes do not
     * affect it.
     */
    private val logs by lazy { remoteConfig.getBoolean("REVENUE_CAT_LOGS_ENABLED") }
    private val logCancelSubscription by lazy { remoteConfig.getBoolean("REVENUE_CAT_LOG_CANCEL_SUBSCRIPTION") }
    private val logBilling by lazy { remoteConfig.getBoolean("REVENUE_CAT_LOG_BILLING") }
    private val gson = Gson()
    /**
     * Starting at 0 makes the first billing read pass the five-minute check.
     */
    private var lastBillingStoredAt: Long = 0L
    private var paywallLauncher: PaywallActivityLauncher? = null

    /**
     * launchPaywall sets these before launching; onPaywall sets paywallOutcomeHandled to true so a
     * later handler can tell that the outcome was already processed.
     */
    val paywallLaunched = MutableStateFlow(false)
    val paywallOutcomeHandled = MutableStateFlow(false)

    /**
     * Both are built with this controller; the result handler is handed to every
     * PaywallActivityLauncher created in handleEvent.
     */
    private val paywallListener = PaywallEventListener(this)
    private val paywallResultHandler = RevenueCatPaywallResultHandler(this)

    init {
        // Activity events are collected on ApplicationScope for the whole process lifetime, not
        // tied to any activity.
        val eventsFlow = (activityEventsSource as ActivityEvents).eventsChannel.asSharedFlow()
        eventsFlow.onEach(::handleEvent).launchIn(ApplicationScope)

        // Each distinct change of the last-shown time recomputes subscribe, which first suspends
        // until remote config is activated.
        val lastTimeFlow = lastTimeShownRepository.observe().distinctUntilChanged()
        lastTimeFlow.onEach {
            subscribe.value = subscribe()
        }.launchIn(ApplicationScope)
    }

    // Keeps the paywall launcher bound to the current activity.
    private fun handleEvent(event: ActivityEvent) {
        when (event) {
            // Each create event rebinds the launcher to the newest ComponentActivity. Any
            // destroy event clears it, whichever activity it came from.
            is ActivityEvent.ActivityCreate -> (event.activity.get() as? ComponentActivity)?.let {
                paywallLauncher = PaywallActivityLauncher(it, paywallResultHandler)
            }
            is ActivityEvent.ActivityDestroy -> paywallLauncher = null
            else -> Unit
        }
    }

    @OptIn(ExperimentalPreviewRevenueCatUIPurchasesAPI::class)
    override suspend fun launchPaywall(): Boolean {
        val launcher = paywallLauncher
        logPaywall("launch requested, launcher available: ${launcher != null}")
        return if (launcher == null) {
            false
        } else {
            paywallLaunched.value = true
            paywallOutcomeHandled.value = false
            launcher.launchWithOptions(
                PaywallActivityLaunchOptions.Builder()
                    .setListener(paywallListener)
                    .build(),
            )
            updateCustomerInfo()
            true
        }
    }

    /**
     * Marks the outcome as handled before anything else, so the result handler that runs
     * afterwards skips it. Customer info is stored before the parameters are built because
     * purchaseEventParameters reads customerInfo.value. An outcome without an active subscription
     * runs [onRedeem] instead of the restart.
     */
    fun onPaywall(
        data: CustomerInfo,
        reason: String,
        onRedeem: () -> Unit,
    ) {
        paywallOutcomeHandled.value = true
        updateCustomerInfo(data)
        val restart = activeSubscription(data) != null
        logPaywall("$reason handled, restart: $restart")
        if (!restart) {
            onRedeem()
        }
        // compareAndSet lets only the first outcome with an active subscription schedule a
        // restart. For example, if a purchase and then a restore both report a subscription, the
        // second goes to the else branch and only logs its event.
        if (restart && restartScheduled.compareAndSet(false, true)) {
            ApplicationScope.launch {
                // The event is logged inside the coroutine before the delay, so it is issued
                // before the restart runs.
                purchaseEventParameters()?.let { parameters -> firebaseAnalyticLogger.logEvent(reason, parameters) }
                // The restart happens RESTART_APP_DELAY (two seconds) after the event is logged.
                delay(RESTART_APP_DELAY)
                (appController as AppControllerImpl).restartApp(context)
            }
        } else {
            // With no customer info or no plan identifier there is nothing to report, so no event
            // is logged.
            val parameters = purchaseEventParameters() ?: return
            firebaseAnalyticLogger.logEvent(reason, parameters)
        }
    }

    /** Opens the store page where a promotional code is redeemed. */
    fun openOfferCodeRedeem() {
        // The intent runs on whatever activity the queue supplies; failures such as
        // ActivityNotFoundException are logged instead of thrown.
        activityQueue.add { activity ->
            runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem"))) }
                .onFailure { ViewTree.logE(this, "Can't open offer code redeem: $it") }
        }
    }

    /**
     * Builds purchase analytics parameters from customerInfo.value and storeProducts. The plan
     * comes from the first active entitlement, or else the first active subscription. Returns null
     * when neither exists.
     */
    private fun purchaseEventParameters(): Map<String, Any?>? {
        val customerInfo = customerInfo.value ?: return null
        val entitlement = customerInfo.entitlements.active.values.firstOrNull()
        val productPlan = entitlement?.productPlanIdentifier ?: activeSubscription(customerInfo) ?: return null
        // Keeps the part after the first colon so plan and product ids match on the same segment:
        // "premium:monthly" becomes "monthly", and "premium" stays "premium".
        val productId = productPlan.substringAfter(":", productPlan)
        val storeProduct = storeProducts.value.firstOrNull { product ->
            product.id.substringAfter(":", product.id) == productId
        }
        val price = storeProduct?.price
        val priceFormatted = price?.formatted
        // Micros are converted to currency units: 4_990_000 becomes 4.99.
        val priceValue = price?.amountMicros?.div(1_000_000.0)
        val item = mapOf(
            "item_id" to productPlan,
            "item_name" to storeProduct?.name,
            "item_category" to "subscriptions",
            "index" to 1L,
            "rc_item_category" to storeProduct?.type?.name, // RevenueCat Item Category
            "item_variant" to entitlement?.productPlanIdentifier,
            "currency" to price?.currencyCode,
            "price" to priceValue,
            "formatted_price" to priceFormatted,
        )
        return mapOf(
            "affiliation" to "Play Store",
            "rc_affiliation" to entitlement?.store?.name,
            "currency" to price?.currencyCode,
            "value" to priceValue,
            "formatted_price" to priceFormatted,
            "transaction_id" to entitlement?.latestPurchaseDate?.let { "${productPlan}_${it.time}" },
            "period_type" to entitlement?.periodType?.let { if (it == PeriodType.TRIAL) "trial" else "normal" },
            "rc_period_type" to entitlement?.periodType?.name,
            "will_renew" to entitlement?.willRenew?.toString(),
            "ownership_type" to entitlement?.ownershipType?.name,
            "items" to arrayOf(item),
        )
    }

    /**
     * RevenueCat's active subscription takes precedence. The Play Billing product id is used only
     * when customer info is null or has no active subscription. None results when both are
     * missing.
     */
    override fun loadPurchase(): RevenueCatPurchase {
        val customerInfo = customerInfo.value
        val result = (customerInfo?.let { activeSubscription(customerInfo) }) ?: billingPurchase.value
        return if (result != null) RevenueCatPurchase.Subscription(result) else RevenueCatPurchase.None.INSTANCE
    }

    /**
     * Decides whether the info screen may be shown. If it was shown before, the FREQUENCY minutes
     * must have passed since then: with 60 minutes and a last showing 30 minutes ago, the result
     * is false. Otherwise INITIAL_DELAY minutes must have passed since the init timestamp.
     */
    private suspend fun checkShowInfoFrequency(now: Long, initTimestamp: Long?): Boolean {
        // A stored 0 means never shown.
        val lastTimeShown = lastTimeShownRepository.load()?.takeIf { it > 0L }
        if (lastTimeShown != null) {
            return now - lastTimeShown >= remoteConfig.getLong("FORCE_BUY_SUBSCRIPTION_FREQUENCY_MINUTES") * 60000L
        }
        val initialDelay = 60000L * remoteConfig.getLong("FORCE_BUY_SUBSCRIPTION_INITIAL_DELAY_MINUTES")
        if (initTimestamp != null) {
            return now - initTimestamp >= initialDelay
        }
        // The first call without an init timestamp records now, so later calls measure from here.
        // It returns true right away only when the initial delay is zero or negative.
        initTimestampRepository.store(now)
        return initialDelay < 1L
    }

    /**
     * Checks are made in this order. Force enabled with no trial means FORCE. A positive trial
     * means FORCE once the trial has passed since init and force is enabled, otherwise SHOW_INFO
     * or DEFAULT. Otherwise the ENABLED_FROM date decides. That date path ignores
     * FORCE_BUY_SUBSCRIPTION_ENABLED, and a negative trial value also ends up on it.
     */
    override suspend fun subscribe(): Subscribe {
        remoteConfig.waitActivation()
        val now = System.currentTimeMillis()
        val initTimestamp = initTimestampRepository.load()?.takeIf { it > 0L }
        // initTimestamp is read before this call, which may store it. On the very first run it is
        // still null, so the trial check below sees zero elapsed time.
        val showInfo = checkShowInfoFrequency(now, initTimestamp)
        val forceEnabled = remoteConfig.getBoolean("FORCE_BUY_SUBSCRIPTION_ENABLED")
        val forceFrom = remoteConfig.getString("FORCE_BUY_SUBSCRIPTION_ENABLED_FROM").emptyToNull()
            ?.let { DateConverter.INSTANCE.parseTimezoneDateString(it) }
        // Minutes converted to milliseconds: 1440 minutes gives 86_400_000.
        val trialPeriod = remoteConfig.getLong("FORCE_BUY_SUBSCRIPTION_TRIAL_PERIOD_MINUTES") * 60000L
        if (forceEnabled && trialPeriod == 0L) {
            return Subscribe.FORCE
        }
        if (trialPeriod > 0L) {
            // A missing init timestamp counts as zero elapsed time, so it never forces by itself.
            if (now - (initTimestamp ?: now) >= trialPeriod && forceEnabled) {
                return Subscribe.FORCE
            }
            return if (showInfo) Subscribe.SHOW_INFO else Subscribe.DEFAULT
        }
        if (forceFrom == null) {
            return Subscribe.DEFAULT
        }
        // Uses a fresh clock read, not now, and forces only once the parsed date has passed.
        if (System.currentTimeMillis() > forceFrom) {
            return Subscribe.FORCE
        }
        return if (showInfo) Subscribe.SHOW_INFO else Subscribe.DEFAULT
    }

    override suspend fun initialize() {
        // Suspends until the first non-null secrets are emitted; with none after a failed fetch
        // RevenueCat stays unconfigured.
        if ((secretsProvider as SecretsProviderImpl).awaitSecrets() == null) return
        // Reads the secrets again from the provider's flow; the await above already returned
        // non-null.
        val secrets = secretsProvider.secrets.filterNotNull().first()
        Purchases.logLevel = LogLevel.ERROR
        // The Firebase uid is used as the RevenueCat app user id and later as the Firestore
        // document id for the mirrored data.
        val uid = auth.loadUserUid()
        userId.value = uid
        val purchaseConfiguration = PurchasesConfiguration.Builder(context, secrets.revenueCat.apiKey)
            .appUserID(uid)
            .build()
        Purchases.configure(purchaseConfiguration)
        // Reports the Firebase App Instance ID to RevenueCat
        analytics.appInstanceId.addOnSuccessListener { firebaseAppInstanceID ->
            Purchases.sharedInstance.setFirebaseAppInstanceID(firebaseAppInstanceID)
        }
        // The Facebook anonymous id is sent only when attribution does not go through AppsFlyer.
        if (!remoteConfig.getBoolean("FACEBOOK_ATTRIBUTION_VIA_APPSFLYER_ANDROID")) {
            Purchases.sharedInstance.setFBAnonymousID(AppEventsLogger.getAnonymousAppDeviceGUID(context))
        }
        val devKey = secrets.appsFlyer.devKey
        val appsFlyerRepository = appsFlyerRepository as AppsFlyerRepositoryImpl
        val appsFlyerContext = appsFlyerRepository.context
        // With a blank dev key AppsFlyer is never initialized, and RevenueCat receives a null
        // AppsFlyer id.
        val id = if (devKey.isBlank()) {
            AppsFlyerUID(null)
        } else {
            val appsFlyer = AppsFlyerLib.getInstance()
            appsFlyer.setDebugLog(false)
            appsFlyer.init(devKey, appsFlyerRepository.conversionListener, appsFlyerContext)
            appsFlyer.start(appsFlyerContext)
            val appsFlyerUid = appsFlyer.getAppsFlyerUID(appsFlyerContext)
            // Only the first eight characters of the uid are logged.
            ViewTree.logD(appsFlyerRepository, "AppsFlyer configured, uid=${appsFlyerUid?.take(8)}\u2026")
            AppsFlyerUID(appsFlyerUid)
        }
        Purchases.sharedInstance.setAppsflyerID(id.uid)
        Purchases.sharedInstance.collectDeviceIdentifiers()
        // coroutineScope waits for the launched child, so initialize returns only after products,
        // customer info and subscribe have been loaded in that order. The listeners below are
        // installed afterwards.
        coroutineScope {
            launch {
                updateProducts()
                updateCustomerInfo()
                subscribe.value = subscribe()
            }
        }
        Purchases.sharedInstance.updatedCustomerInfoListener = RevenueCatControllerImplCustomerInfoListener(this)
        Purchases.sharedInstance.customerCenterListener = CustomerCenterEventListener(this)
    }

    /**
     * Returns false when the current activity is not a ComponentActivity. Otherwise it registers a
     * launcher under the key "customerCenter" and unregisters it in its own result callback. The
     * launcher is kept in a var because the callback must refer to it before register returns.
     */
    override suspend fun launchCustomerCenter(): Boolean {
        val activity = activityQueue.activity() as? ComponentActivity
        return if (activity != null) {
            var launcher: ActivityResultLauncher<Unit>? = null
            val customerCenterLauncher = activity.activityResultRegistry.register(
                "customerCenter",
                ShowCustomerCenter(),
            ) {
                launcher?.unregister()
            }
            launcher = customerCenterLauncher
            customerCenterLauncher.launch(Unit)
            true
        } else {
            false
        }
    }

    /**
     * Reads product ids from the SUBSCRIPTION_OFFERS JSON. Blank config is treated as an empty
     * list, a null parse result also becomes empty, and entries without an id are dropped.
     */
    private suspend fun updateProducts(): Boolean {
        remoteConfig.waitActivation()
        val content = remoteConfig.getString("SUBSCRIPTION_OFFERS").ifBlank { "[]" }
        val firebaseSubscriptions = gson.fromJson<List<FirebaseSubscription>?>(
            content,
            object : TypeToken<List<FirebaseSubscription>>() {}.type,
        ) ?: emptyList()
        val ids = firebaseSubscriptions.mapNotNull { firebaseSubscription -> firebaseSubscription.id }
        try {
            val document =
                if (logs) {
                    userId.value?.let { id ->
                        firestore.collection("users").document(id)
                    }
                } else {
                    null
                }
            // The try only covers exceptions thrown while starting the write; the Task returned by
            // set is not observed.
            document?.set(
                FirebaseProducts(FirebaseProducts.Payload(ids)),
                SetOptions.merge(),
            )
        } catch (error: Throwable) {
            ViewTree.logE(this@RevenueCatControllerImpl, "Failed to store products: $error")
        }
        // Cancellation is rethrown so a cancelled scope stops here. Any other failure leaves
        // storeProducts as it was and returns false.
        return try {
            val products = Purchases.sharedInstance.awaitGetProducts(ids, ProductType.SUBS)
            storeProducts.value = products
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            ViewTree.logE(this@RevenueCatControllerImpl, "Failed to update products: $error")
            false
        }
    }

    private suspend fun updateCustomerInfo(): Boolean {
        return try {
            // FETCH_CURRENT asks RevenueCat for current data instead of a cached copy.
            val customerInfo = Purchases.sharedInstance.awaitCustomerInfo(CacheFetchPolicy.FETCH_CURRENT)
            updateCustomerInfo(customerInfo)
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            ViewTree.logE(this@RevenueCatControllerImpl, "Failed to update customer info: $error")
            false
        }
    }

    /**
     * Any failure in the Firestore mirror is logged and does not stop the state update below.
     */
    fun updateCustomerInfo(customerInfo: CustomerInfo) {
        try {
            val typeToken = object : TypeToken<Map<String?, Any?>>() {}.type
            val json = customerInfo.rawData.toString()
            val document =
                if (logs) {
                    userId.value?.let { id ->
                        firestore.collection("users").document(id)
                    }
                } else {
                    null
                }
            document?.let {
                val data = gson.fromJson<Map<String, Any>>(json, typeToken)
                document.set(
                    FirebaseCustomer(FirebaseCustomer.Payload(data)),
                    SetOptions.merge(),
                )
            }
        } catch (error: Throwable) {
            ViewTree.logE(this@RevenueCatControllerImpl, "Failed to store customer info: $error")
        }
        // customerInfo is set before the flag, so anything waiting on customerInfoUpdated already
        // sees the new value.
        this.customerInfo.value = customerInfo
        customerInfoUpdated.value = true
    }

    /**
     * Returns reports/cancel_subscription/<date>/<uid>, or null when the remote flag is off or
     * there is no uid. ISO_DATE on a midnight LocalDateTime prints only the year-month-day part.
     */
    fun cancelDocument(
        date: String = LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT).format(DateTimeFormatter.ISO_DATE),
    ): DocumentReference? {
        return if (logCancelSubscription) {
            val collection = firestore.collection("reports")
                .document("cancel_subscription")
                .collection(date)
            userId.value?.let { id -> collection.document(id) }
        } else {
            null
        }
    }

    override fun storeBilling() {
        // With REVENUE_CAT_LOG_BILLING false, only the first call ever gets past this gate, even
        // after five minutes. With it true, every call reaches the time check.
        if (billingStored.compareAndSet(false, true) || logBilling) {
            val now = System.currentTimeMillis()
            // Billing is read at most once per five minutes
            if (now - lastBillingStoredAt >= 300000L) {
                lastBillingStoredAt = now
                // A new client is built for each read; the purchases-updated listener does nothing
                // because this client only queries.
                val billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener { _, _ -> }
                    .build()
                // Shared by every completion path of this read, so whichever path finishes first
                // sets the result and the others return.
                val finished = AtomicBoolean(false)

                fun finish(purchases: List<Purchase>) {
                    if (!finished.compareAndSet(false, true)) {
                        return
                    }
                    runCatching { billingClient.endConnection() }
                    // A PENDING or missing purchase results in null, which overwrites any earlier
                    // value.
                    billingPurchase.value = purchases
                        .firstOrNull { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
                        ?.products
                        ?.firstOrNull()
                    // Set even for an empty result, so waitUpdated is not held up by a failed
                    // query.
                    billingUpdated.value = true
                }

                try {
                    billingClient.startConnection(
                        object : BillingClientStateListener {
                            override fun onBillingSetupFinished(billingResult: BillingResult) {
                                // A non-OK setup result finishes with no purchases.
                                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                                    finish(emptyList())
                                    return
                                }
                                // The listener receives the same finished flag and client, so it
                                // takes part in the same once-only completion.
                                billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build(),
                                    RevenueCatBillingListener(this@RevenueCatControllerImpl, finished, billingClient),
                                )
                            }

                            override fun onBillingServiceDisconnected() {
                                finish(emptyList())
                            }
                        },
                    )
                } catch (e: Exception) {
                    ViewTree.logE(this, "Failed to start billing connection: $e")
                    // A connection that cannot start still finishes, so billingUpdated becomes
                    // true.
                    finish(emptyList())
                }
            }
        }
    }

    /**
     * Suspends until customer info has been set once and a billing query has finished once, or
     * BILLING_TIMEOUT has passed (offline neither may ever arrive; the purchase then stays as
     * loaded, none when nothing was loaded). Neither flag is ever reset, so later calls return at
     * once.
     */
    override suspend fun waitUpdated() {
        withTimeoutOrNull(BILLING_TIMEOUT) {
            // Both are StateFlows, so combine emits their current values at once, and a call made
            // after both are true completes without waiting.
            combine(customerInfoUpdated, billingUpdated) { infoUpdated, purchasesUpdated ->
                infoUpdated && purchasesUpdated
            }
                .filter { it }
                .take(1)
                .collect(WaitUpdatedCollector)
        }
    }

    /**
     * Failures other than cancellation are logged and swallowed; the caller cannot tell whether
     * the sync worked.
     */
    override suspend fun syncPurchases() {
        try {
            Purchases.sharedInstance.awaitSyncPurchases()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            ViewTree.logE(this@RevenueCatControllerImpl, "Failed to sync purchases: $error")
        }
    }

    fun logPaywall(message: String) {
        // Every orientation other than landscape, including undefined, is logged as portrait.
        val orientation = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "landscape"
        } else {
            "portrait"
        }
        ViewTree.logD(this@RevenueCatControllerImpl, "Paywall[$orientation]: $message")
    }

    /** Saves now as the time the subscription info was last shown. */
    suspend fun saveShown() = lastTimeShownRepository.store(System.currentTimeMillis())

    companion object {
        // activeSubscriptions is a set; with several active subscriptions, whichever one the set
        // yields first is used.
        fun activeSubscription(customerInfo: CustomerInfo): String? = customerInfo.activeSubscriptions.firstOrNull()

        // Ten seconds; waitUpdated gives up after this and returns without an error.
        val BILLING_TIMEOUT = 10.toDuration(DurationUnit.SECONDS)
        private val RESTART_APP_DELAY = 2.toDuration(DurationUnit.SECONDS)
    }
}

/**
 * Ends the billing query started by storeBilling once, as its local finish does, for the purchases
 * callback (RevenueCatBillingListener): the connection closes and the first product of the first
 * PURCHASED purchase becomes the billing purchase. [finished] is the flag storeBilling's finish
 * shares, so only the first of them goes through.
 */
internal fun storeBillingFinish(
    finished: AtomicBoolean,
    controller: RevenueCatControllerImpl,
    billingClient: BillingClient,
    purchases: List<Purchase>,
) {
    if (!finished.compareAndSet(false, true)) {
        return
    }
    runCatching { billingClient.endConnection() }
    controller.billingPurchase.value = purchases
        .firstOrNull { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
        ?.products
        ?.firstOrNull()
    // Set even when no purchase was PURCHASED, so waitUpdated can complete.
    controller.billingUpdated.value = true
}
