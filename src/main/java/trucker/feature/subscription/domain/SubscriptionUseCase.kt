/*
 * Gathers the subscription feature's use cases as nested classes of one sealed class, each a small
 * callable built around a SubscriptionRepository, a SubscriptionNavigation or an analytics logger.
 * Most of them cast the repository to SubscriptionRepositoryImpl and its billingController to
 * BillingControllerImpl to reach the billing client, product details, purchases and activity queue
 * directly. Start, StartConnection and UpdateSubscriptions end and rebuild the billing client
 * before connecting, while Close and Finish end the connection; the shouldEndConnection flag they
 * share records whether a pending update still owns the connection. Purchase turns the selected
 * subscription id and remote config into a billing flow, and NeedToShow combines stored prompt
 * timestamps with remote config to decide whether to prompt.
 */
package trucker.feature.subscription.domain

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase as BillingPurchase
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.threeten.bp.ZonedDateTime
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.android.model.ApplicationId
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCase
import trucker.feature.subscription.data.SubscriptionRepositoryImpl
import trucker.feature.subscription.device.BillingControllerImpl
import trucker.feature.subscription.model.BillingClientResponseCode
import trucker.feature.subscription.model.Subscription
import trucker.feature.subscription.model.SubscriptionEvent
import trucker.feature.subscription.model.SubscriptionPhase
import trucker.feature.subscription.model.SubscriptionPrompt
import trucker.feature.subscription.model.SubscriptionShowModel
import trucker.feature.subscription.model.SubscriptionShowPrompt
import trucker.library.architecture.domain.UseCase
import trucker.library.link.domain.LinkUseCase
import trucker.library.link.model.Link

/**
 * Acts only as a namespace: none of the nested classes extends it, so each one is built and
 * injected on its own.
 */
sealed class SubscriptionUseCase {

    class LoadActiveSubscription(
        val repository: SubscriptionRepository
    ) : UseCase<Unit, Boolean> {

        override operator fun invoke(input: Unit): Boolean {
            // Reads the current snapshot of the subscriptions StateFlow once, so an empty list
            // gives false and later changes are not seen.
            return repository.subscriptions.value.any { it.phase == SubscriptionPhase.Active }
        }
    }

    class ObserveSelectedSubscription(
        val repository: SubscriptionRepository
    ) : UseCase<Unit, Flow<Subscription?>> {

        override operator fun invoke(input: Unit): Flow<Subscription?> {
            // combine emits only after both flows have emitted once, then again whenever either
            // changes; the result is null when no subscription in the list has the selected id.
            return combine(
                repository.subscriptions,
                repository.selectedSubscriptionId,
            ) { subscriptions, selectedSubscriptionId ->
                subscriptions.find { it.id == selectedSubscriptionId }
            }
        }
    }

    class ObserveSubscriptions(
        val repository: SubscriptionRepository
    ) : UseCase<Unit, StateFlow<List<Subscription>>> {

        override operator fun invoke(input: Unit): StateFlow<List<Subscription>> {
            // Hands out the repository's StateFlow itself, so collectors get the current list at
            // once and every later replacement.
            return repository.subscriptions
        }
    }

    class LoadSubscriptions(
        val repository: SubscriptionRepository
    ) : UseCase<Unit, List<Subscription>> {

        override operator fun invoke(input: Unit): List<Subscription> {
            // One-shot snapshot of the same StateFlow that ObserveSubscriptions exposes.
            return repository.subscriptions.value
        }
    }

    class CheckActiveSubscription : UseCase<List<Subscription>, Boolean> {

        override operator fun invoke(input: List<Subscription>): Boolean {
            // Same rule as LoadActiveSubscription but on a list the caller supplies; an empty list
            // gives false.
            return input.any { it.phase == SubscriptionPhase.Active }
        }
    }

    class ObservePurchasesUpdatedStatus(
        val repository: SubscriptionRepository
    ) : UseCase<Unit, Flow<BillingClientResponseCode>> {

        override operator fun invoke(input: Unit): Flow<BillingClientResponseCode> {
            // These casts require the Impl types; any other SubscriptionRepository or billing
            // controller makes the call throw ClassCastException.
            val repository = this.repository as SubscriptionRepositoryImpl
            val billingController = repository.billingController as BillingControllerImpl
            return billingController.purchasesUpdatedStatus.filterNotNull()
        }
    }

    class ObserveSubscriptionPurchase(
        val observeSelectedSubscription: ObserveSelectedSubscription,
        val logAnalyticEvent: LogEvent
    ) : UseCase<Unit, Flow<String>> {

        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(input: Unit): Flow<String> {
            // Runs in two stages: first wait until the selected subscription is seen in a
            // non-active phase, then switch to waiting for it to be Active. If the selected
            // subscription is already Active when collection starts, nothing is emitted until it
            // has been seen inactive, so an existing subscription is not reported as a new
            // purchase. The outer take(1) ends the flow after the first activation.
            return observeSelectedSubscription(Unit)
                .filterNotNull()
                .filter { subscription -> subscription.phase != SubscriptionPhase.Active }
                .take(1)
                .flatMapLatest {
                    // wait until the selected subscription becomes active
                    observeSelectedSubscription(Unit)
                        .filterNotNull()
                        .filter { subscription -> subscription.phase == SubscriptionPhase.Active }
                }
                .take(1)
                .onEach {
                    // onEach runs before map, so the logged id and the emitted id are always the
                    // same value.
                    logAnalyticEvent(SubscriptionEvent.InitialPurchase(it.id))
                }
                .map { it.id }
        }
    }

    class Purchase(
        val repository: SubscriptionRepository,
        val logAnalyticEvent: LogEvent
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(input: Unit) {
            // Logged before any check, so every click is counted even when one of the early
            // returns below launches no billing flow.
            logAnalyticEvent(SubscriptionEvent.PurchaseClick)
            val repository = this.repository as SubscriptionRepositoryImpl
            // run makes getBoolean and getString resolve on the remote config object; each return
            // inside the block leaves invoke itself.
            repository.remoteConfig.run {
                // With no subscription selected the click does nothing further.
                val subscriptionId = repository.selectedSubscriptionId.value
                    ?: return

                val ignoreOldPurchaseToken = getBoolean(
                    "SUBSCRIPTION_IGNORE_OLD_PURCHASE_TOKEN"
                )
                val replacementMode = getString(
                    "SUBSCRIPTION_REPLACEMENT_MODE"
                )

                val billingController = repository.billingController as BillingControllerImpl
                // The product must already be in the loaded productDetails; an unknown id returns
                // without launching a flow.
                val productDetails = billingController
                    .productDetails
                    .value
                    .find { skuDetails ->
                        skuDetails.productId == subscriptionId
                    }
                    ?: return

                // Uses the token of the first subscription offer; a product without offers returns
                // without launching a flow.
                val offerToken = productDetails.subscriptionOfferDetails
                    ?.firstNotNullOfOrNull { offerDetails -> offerDetails.offerToken }
                    ?: return

                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()

                // The builder is kept open so the replacement parameters below are added only when
                // an old purchase token is found.
                val flowParamsBuilder = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))

                // the most recent purchased subscription is the one to replace
                val purchaseToken = billingController.purchases.value
                    .filter { purchase -> purchase.purchaseState == BillingPurchase.PurchaseState.PURCHASED }
                    .maxByOrNull { purchase -> purchase.purchaseTime }
                    ?.purchaseToken
                    ?.takeIf { !ignoreOldPurchaseToken }

                // Logged whether or not a token was found; a null token goes into the map as null.
                billingController.logEvent(
                    "purchase_token",
                    mapOf(
                        "token" to purchaseToken,
                        "ignore" to ignoreOldPurchaseToken.toString()
                    )
                )

                // Without a token no SubscriptionUpdateParams are set, so the billing library
                // treats the flow as a new purchase rather than a replacement.
                if (purchaseToken != null) {
                    // maps the remote config value to the billing library replacement mode
                    val mode = when (replacementMode) {
                        "UNKNOWN_REPLACEMENT_MODE" -> ReplacementMode.UNKNOWN_REPLACEMENT_MODE
                        "WITH_TIME_PRORATION" -> ReplacementMode.WITH_TIME_PRORATION
                        "CHARGE_PRORATED_PRICE" -> ReplacementMode.CHARGE_PRORATED_PRICE
                        "WITHOUT_PRORATION" -> ReplacementMode.WITHOUT_PRORATION
                        "DEFERRED" -> ReplacementMode.DEFERRED
                        "CHARGE_FULL_PRICE" -> ReplacementMode.CHARGE_FULL_PRICE
                        else -> ReplacementMode.CHARGE_FULL_PRICE
                    }

                    // Logs the raw config string beside the resolved mode, so a value that matched
                    // no branch and fell back to CHARGE_FULL_PRICE can be seen.
                    billingController.logEvent(
                        "purchase_replacement",
                        mapOf(
                            "firebase" to replacementMode,
                            "id" to mode.toString()
                        )
                    )

                    flowParamsBuilder.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(purchaseToken)
                            .setSubscriptionReplacementMode(mode)
                            .build()
                    )
                }

                val flowParams = flowParamsBuilder.build()

                val activityQueue = billingController.activityQueue
                // launchBillingFlow needs an Activity, so the launch is queued as a lambda that
                // receives one; processQueue is then called so the queue can run it.
                activityQueue.queue.add { activity ->
                    billingController.billingClient.launchBillingFlow(activity, flowParams)
                }
                activityQueue.processQueue()
            }
        }
    }

    class PurchaseSubscription(
        val select: SelectSubscription,
        val purchase: Purchase
    ) : UseCase<String?, Unit> {

        /** Selects the product [input] (none for null) and starts its purchase. */
        override operator fun invoke(input: String?) {
            select.repository.selectedSubscriptionId.value = input
            purchase(Unit)
        }
    }

    class SelectSubscription(
        val repository: SubscriptionRepository
    ) : UseCase<String, Unit> {

        override operator fun invoke(input: String) {
            repository.selectedSubscriptionId.value = input
        }

        /** After a purchase flow, denied or not, [selection] stays selected, so it can be bought again. */
        operator fun invoke(selection: Subscription, isDenied: Boolean) = invoke(selection.id)
    }

    class Start(
        val repository: SubscriptionRepository,
        val logAnalyticEvent: LogEvent
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(input: Unit) {
            // The event carries the current time as a ZonedDateTime string.
            logAnalyticEvent(SubscriptionEvent.OpenSubscriptions(now().toString()))
            val repository = this.repository as SubscriptionRepositoryImpl
            // Clearing the flag first stops a pending UpdateSubscriptions from ending the
            // connection this screen is about to use.
            repository.shouldEndConnection = false
            val billingController = repository.billingController as BillingControllerImpl
            // A billing client that has been ended cannot be reconnected, so the old client is
            // ended and a new one is built and connected with the same state listener.
            billingController.billingClient.endConnection()
            billingController.billingClient = billingController.buildBillingClient()
            billingController.billingClient.startConnection(billingController.billingClientStateListener)
        }
    }

    class StartConnection(
        val repository: SubscriptionRepository
    ) : UseCase<Unit, Unit> {

        /**
         * Same connection restart as Start, without the analytics event.
         */
        override operator fun invoke(input: Unit) {
            val repository = this.repository as SubscriptionRepositoryImpl
            repository.shouldEndConnection = false
            val billingController = repository.billingController as BillingControllerImpl
            billingController.billingClient.endConnection()
            billingController.billingClient = billingController.buildBillingClient()
            billingController.billingClient.startConnection(billingController.billingClientStateListener)
        }
    }

    class Close(
        val repository: SubscriptionRepository,
        val navigation: SubscriptionNavigation,
        val logAnalyticEvent: LogEvent
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(input: Unit) {
            logAnalyticEvent(SubscriptionEvent.Discard)
            val repository = this.repository as SubscriptionRepositoryImpl
            // The connection is ended only when UpdateSubscriptions left it marked as its own; the
            // flag is cleared first, and navigation goes back in either case.
            if (repository.shouldEndConnection) {
                repository.shouldEndConnection = false
                (repository.billingController as BillingControllerImpl).billingClient.endConnection()
            }
            navigation.goBack()
        }
    }

    class Finish(
        val repository: SubscriptionRepository,
        val logAnalyticEvent: LogEvent
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(input: Unit) {
            // Ends the connection without checking shouldEndConnection and leaves the flag as it
            // was.
            logAnalyticEvent(SubscriptionEvent.CloseSubscriptions(now().toString()))
            val repository = this.repository as SubscriptionRepositoryImpl
            (repository.billingController as BillingControllerImpl).billingClient.endConnection()
        }
    }

    class OpenSubscriptionDetail(
        val navigation: SubscriptionNavigation,
        val logAnalyticEvent: LogEvent
    ) : UseCase<String?, Unit> {

        override operator fun invoke(input: String?) {
            logAnalyticEvent(SubscriptionEvent.ShowDetails(input.orEmpty()))
            navigation.openDetail(input)
        }
    }

    class OpenFeedback(
        val navigation: SubscriptionNavigation
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(input: Unit) {
            navigation.openFeedback()
        }
    }

    class UpdateSubscriptions(
        val repository: SubscriptionRepository
    ) {

        /**
         * Suspends until the billing controller next reports updated subscriptions, then closes
         * the connection it opened unless someone else took it over.
         */
        suspend operator fun invoke() {
            val repository = this.repository as SubscriptionRepositoryImpl
            val billingController = repository.billingController as BillingControllerImpl
            // The flag stays false while the client is rebuilt and is set to true only once
            // startConnection has been called, marking this connection as owned by the update.
            repository.shouldEndConnection = false
            billingController.billingClient.endConnection()
            billingController.billingClient = billingController.buildBillingClient()
            billingController.billingClient.startConnection(billingController.billingClientStateListener)
            repository.shouldEndConnection = true

            // waits for the first update of the subscriptions
            billingController.subscriptionsUpdated
                .asSharedFlow()
                .take(1)
                .collect {
                    // Start, StartConnection or Close may have cleared the flag while this call
                    // was waiting; for example, if the subscription screen was opened meanwhile,
                    // the connection stays open for it.
                    if (repository.shouldEndConnection) {
                        repository.shouldEndConnection = false
                        billingController.billingClient.endConnection()
                    }
                }
        }
    }

    class CancelSubscription(
        val repository: SubscriptionRepository,
        val openSubscriptionsLink: OpenSubscriptionsLink,
        val logAnalyticEvent: LogEvent
    ) {

        suspend operator fun invoke() {
            // firstOrNull on the repository's flow returns its first value, so this does not wait
            // for any later change.
            val subscriptions = repository.subscriptions.firstOrNull()

            // singleOrNull gives null for zero or for several active subscriptions; with two
            // active ones the link opens without a product.
            val subscriptionId = subscriptions
                ?.filter { it.phase == SubscriptionPhase.Active }
                ?.singleOrNull()
                ?.id

            logAnalyticEvent(
                SubscriptionEvent.Cancel(subscriptionId)
            )

            // A null or blank id opens the general subscriptions page; otherwise the product id is
            // added as a query parameter.
            val url = if (subscriptionId.isNullOrBlank()) {
                PLAY_SUBSCRIPTIONS_URL
            } else {
                "$PLAY_SUBSCRIPTIONS_URL?sku=$subscriptionId&package=com.example.app"
            }

            openSubscriptionsLink.openLink(Link(URL(url)))
        }
    }

    class OpenSubscriptionsLink(
        applicationId: ApplicationId,
        val openLink: LinkUseCase.Open
    ) : UseCase<Unit, Unit> {

        override operator fun invoke(input: Unit) {
            // Opens the general subscriptions page without any product in the address.
            openLink(Link(URL(PLAY_SUBSCRIPTIONS_URL)))
        }
    }

    class NeedToShow(
        val loadActiveSubscription: LoadActiveSubscription,
        val booleanParam: ConfigUseCase.BooleanParam,
        val longParam: ConfigUseCase.LongParam,
        val stringParam: ConfigUseCase.StringParam,
        val showRepository: SubscriptionShowRepository,
        val repository: SubscriptionRepository,
        val logAnalyticEvent: LogEvent
    ) {

        /**
         * Checks run in a fixed order: active subscription, stored timestamps, enabled flag,
         * timing, then prompt lookup; each early return gives a different SubscriptionShowPrompt.
         */
        suspend operator fun invoke(): SubscriptionShowPrompt {
            // An active subscription returns before any stored state is read or written.
            val hasActiveSubscription = loadActiveSubscription(Unit)
            if (hasActiveSubscription) {
                return SubscriptionShowPrompt.AlreadySubscribed
            }

            val now = System.currentTimeMillis()

            var showModel = showRepository.load()
            if (showModel == null) {
                // On the first call the first-open time is recorded as now, and a
                // lastShownPromptTime of 0 marks that no prompt has been shown yet.
                showModel = SubscriptionShowModel(
                    firstAppOpenTime = now,
                    lastShownPromptTime = 0L
                )
                // Stored before the enabled check, so the first-open time is kept even while
                // prompts are disabled.
                showRepository.store(showModel)
            }

            val enabled = (booleanParam.remoteConfig as RemoteConfigRepositoryImpl).remoteConfig
                .getBoolean("SUBSCRIPTION_PROMPT_ENABLED")
            if (!enabled) {
                return SubscriptionShowPrompt.Disabled
            }

            val needToShowPrompt =
                // first time
                if (showModel.lastShownPromptTime == 0L) {
                    // Example: with 24 initial hours and a first open at time T, a call at T plus
                    // 10 hours finds T plus 24 hours later than now and returns NoNeed, while a
                    // call at T plus 25 hours goes on to the prompt lookup.
                    val initialPromptHours = TimeUnit.HOURS.toMillis(
                        (longParam.remoteConfig as RemoteConfigRepositoryImpl).remoteConfig
                            .getLong("SUBSCRIPTION_INITIAL_PROMPT_HOURS")
                    )

                    // A negative hour count turns the initial prompt off entirely.
                    val done = initialPromptHours < 0 ||
                        showModel.firstAppOpenTime + initialPromptHours > now

                    !done
                } else {
                    // Later prompts count from lastShownPromptTime instead of the first open, and
                    // a negative value likewise turns them off.
                    val recurringPromptHours = TimeUnit.HOURS.toMillis(
                        (longParam.remoteConfig as RemoteConfigRepositoryImpl).remoteConfig
                            .getLong("SUBSCRIPTION_RECURRING_PROMPT_HOURS")
                    )

                    val done = recurringPromptHours < 0 ||
                        showModel.lastShownPromptTime + recurringPromptHours > now

                    !done
                }

            // do not show
            if (!needToShowPrompt) {
                return SubscriptionShowPrompt.NoNeed
            }

            // The identifier tells the repository which prompt to look up, and it is returned in
            // CantFind when no matching prompt is found.
            val identifier = (stringParam.remoteConfig as RemoteConfigRepositoryImpl)
                .getString("SUBSCRIPTION_PROMPT_IDENTIFIER")

            return when (val prompt = repository.subscriptionPrompt(identifier)) {
                is SubscriptionPrompt.Found -> {
                    // Only a found prompt moves lastShownPromptTime to now, which restarts the
                    // recurring wait; the first-open time is carried over unchanged.
                    val model = SubscriptionShowModel(
                        firstAppOpenTime = showModel.firstAppOpenTime,
                        lastShownPromptTime = now
                    )
                    showRepository.store(model)

                    logAnalyticEvent(SubscriptionEvent.ShowPrompt)
                    SubscriptionShowPrompt.Show(prompt.id)
                }
                is SubscriptionPrompt.NoSubscriptions -> {
                    // Nothing is stored here, so the next call evaluates the timing and looks up
                    // the prompt again.
                    logAnalyticEvent(SubscriptionEvent.ShowPromptError)
                    SubscriptionShowPrompt.CantFind(identifier)
                }
                is SubscriptionPrompt.ActiveSubscription -> {
                    // An active subscription reported by the repository returns NoNeed with no
                    // store and no analytics event.
                    SubscriptionShowPrompt.NoNeed
                }
            }
        }
    }

    companion object {

        private const val PLAY_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"

        /**
         * Uses the system default time zone; its result is used only for the text of analytics
         * events.
         */
        private fun now(): ZonedDateTime = ZonedDateTime.now()
    }
}
