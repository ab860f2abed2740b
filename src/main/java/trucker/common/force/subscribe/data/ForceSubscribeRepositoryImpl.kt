/*
 * Builds the forced-subscription screen model from remote configuration and decides which start
 * route the app should open with. Once the subscription list first becomes non-empty, initialize
 * reads the promoted subscription id, the JSON text options and the button texts, stores the model
 * and computes the route. The route is computed again whenever the stored last-shown time changes,
 * but only once a model exists. The route depends on an enabled flag, an enabled-from date and a
 * display-frequency check that saves a first-check timestamp.
 */
package trucker.common.force.subscribe.data

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.datetime.data.converter.DateConverter
import trucker.common.force.subscribe.domain.ForceSubscribeInitTimestampRepository
import trucker.common.force.subscribe.domain.ForceSubscribeLastTimeShownRepository
import trucker.common.force.subscribe.domain.ForceSubscribeRepository
import trucker.common.force.subscribe.model.ForceSubscribeModel
import trucker.common.force.subscribe.model.StartRoute
import trucker.common.force.subscribe.model.Subscription
import trucker.common.force.subscribe.model.TextOption
import trucker.feature.subscription.data.SubscriptionRepositoryImpl
import trucker.feature.subscription.domain.SubscriptionRepository
import trucker.library.coroutines.infrastructure.ApplicationScope

class ForceSubscribeRepositoryImpl(
    private val remoteConfig: RemoteConfigRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val lastTimeShownRepository: ForceSubscribeLastTimeShownRepository,
    private val initTimestampRepository: ForceSubscribeInitTimestampRepository,
) : ForceSubscribeRepository {
    private val gson = Gson()

    /**
     * Starts as Default and stays there until initialize finishes; both collectors in init write
     * to it.
     */
    override val startRoute = MutableStateFlow<StartRoute>(StartRoute.Default)
    /**
     * Null until initialize runs, so the route observer skips its work before the configuration
     * has been read.
     */
    private val model = MutableStateFlow<ForceSubscribeModel?>(null)

    init {
        lastTimeShownRepository.observe()
            .distinctUntilChanged()
            .onEach { timeShown ->
                if (model.value != null) {
                    // The emitted timestamp is not used; startRoute reloads the timing values from
                    // the repositories itself.
                    startRoute.value = startRoute()
                }
            }
            .launchIn(ApplicationScope)

        (subscriptionRepository as SubscriptionRepositoryImpl).subscriptions
            .asStateFlow()
            .dropWhile { it.isEmpty() }
            .take(1)
            .onEach {
                // dropWhile followed by take(1) makes initialize run exactly once, on the first
                // non-empty subscriptions list; if the list never fills, the model stays null and
                // the route stays Default.
                initialize()
            }
            .launchIn(ApplicationScope)
    }

    override suspend fun initialize() {
        val promotedSubscriptionId = (remoteConfig as RemoteConfigRepositoryImpl)
            .getString("FORCE_BUY_SUBSCRIPTION_PROMOTED_ID")

        // If the promoted id matches no loaded subscription, the model carries no recommended
        // subscription.
        val localSubscription = (subscriptionRepository as SubscriptionRepositoryImpl)
            .findSubscriptionById(promotedSubscriptionId)
        val recommendedSubscription = if (localSubscription != null) {
            Subscription(
                localSubscription.id,
                localSubscription.price
            )
        } else {
            null
        }

        // A blank value is replaced with "[]" so Gson parses it to an empty list.
        val textOptions = remoteConfig
            .getString("FORCE_BUY_SUBSCRIPTION_TEXT_OPTIONS")
            .ifBlank { "[]" }
        val typeToken = object : TypeToken<List<FirebaseTextOption>>() {}
        val firebaseTextOptions: List<FirebaseTextOption> = gson.fromJson(
            textOptions,
            typeToken.type
        )
        // An option missing t1 or d1 is dropped, while t2 and d2 may stay null; for example,
        // [{"t1":"A"}] yields an empty list, and startRoute then returns Default.
        val allTextOptions = firebaseTextOptions.mapNotNullTo(ArrayList()) { option ->
            val title1 = option.t1
            val description1 = option.d1
            if (title1 == null || description1 == null) {
                return@mapNotNullTo null
            }

            TextOption(
                title1,
                description1,
                option.t2,
                option.d2,
            )
        }

        val payButton = remoteConfig
            .getString("FORCE_BUY_SUBSCRIPTION_PAY_BUTTON_TEXT")
        val cancelButton = remoteConfig
            .getString("FORCE_BUY_SUBSCRIPTION_CANCEL_BUTTON_TEXT")

        val model = ForceSubscribeModel(
            allTextOptions,
            payButton,
            cancelButton,
            recommendedSubscription
        )
        this.model.value = model

        // Must come after the model is assigned, because startRoute reads this.model.value.
        startRoute.value = startRoute()
    }

    /**
     * Checks run in a fixed order. With no model or no text options the result is Default. If the
     * enabled flag is set the result is ForceSubscribe. Otherwise the enabled-from date decides:
     * after it ForceSubscribe, before it ShowInfo when the frequency check passes, and Default in
     * any other case.
     */
    private suspend fun startRoute(): StartRoute {
        val model = model.value
        if (model == null || model.textOptions.isEmpty()) {
            return StartRoute.Default
        }

        val enabled = (remoteConfig as RemoteConfigRepositoryImpl)
            .getBoolean("FORCE_BUY_SUBSCRIPTION_ENABLED")

        if (enabled) {
            return StartRoute.ForceSubscribe(model)
        }

        val enabledFrom = remoteConfig
            .getString("FORCE_BUY_SUBSCRIPTION_ENABLED_FROM")

        val timeEnabledFromMillis = if (enabledFrom.isNotEmpty()) {
            DateConverter.INSTANCE.parseTimezoneDateString(enabledFrom)
        } else {
            null
        }

        // An empty date string, or a parse result of null, leaves the feature off.
        if (timeEnabledFromMillis == null) {
            return StartRoute.Default
        }

        val currentTimeMillis = System.currentTimeMillis()

        // The comparison is strict, so at exactly the enabled-from instant the info branch is
        // taken.
        return if (currentTimeMillis > timeEnabledFromMillis) {
            StartRoute.ForceSubscribe(model)
        } else {
            val isShowInfo = checkShowInfoFrequency()
            if (isShowInfo) {
                StartRoute.ShowInfo(model)
            } else {
                StartRoute.Default
            }
        }
    }

    // Before the first showing, the initial delay is counted from the first check.
    private suspend fun checkShowInfoFrequency(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeShownMillis = lastTimeShownRepository.load()

        return if (lastTimeShownMillis != null) {
            val intervalMinutes = (remoteConfig as RemoteConfigRepositoryImpl)
                .getLong("FORCE_BUY_SUBSCRIPTION_FREQUENCY_MINUTES")
            val intervalMillis = intervalMinutes * 60 * 1000
            val timePassed = currentTimeMillis - lastTimeShownMillis
            // For example, a frequency of 30 minutes gives 1,800,000 ms, so a screen shown 20
            // minutes ago returns false.
            timePassed >= intervalMillis
        } else {
            val initialDelayMinutes = (remoteConfig as RemoteConfigRepositoryImpl)
                .getLong("FORCE_BUY_SUBSCRIPTION_INITIAL_DELAY_MINUTES")
            val initialDelayMillis = initialDelayMinutes * 60 * 1000
            val initTimestampMillis = initTimestampRepository.load()

            if (initTimestampMillis != null) {
                val timePassed = currentTimeMillis - initTimestampMillis
                timePassed >= initialDelayMillis
            } else {
                // The first check records the current time, so the initial delay is counted from
                // this moment. It returns true at once only if the delay is zero or negative; a 5
                // minute delay returns false until 300,000 ms have passed.
                initTimestampRepository.store(currentTimeMillis)
                initialDelayMillis < 1
            }
        }
    }

    @Keep
    private data class FirebaseTextOption(
        val t1: String? = null,
        val d1: String? = null,
        val t2: String? = null,
        val d2: String? = null,
    )
}
