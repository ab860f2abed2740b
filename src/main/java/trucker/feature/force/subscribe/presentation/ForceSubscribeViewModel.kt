/*
 * Builds the subscription prompt's state from the stored start route and reacts to purchases. On
 * creation it loads the route. The default route triggers going back. The other two routes supply
 * a model whose text options and button labels fill the state, after which the billing connection
 * starts and the time shown is saved. The show event is logged on every route, and a purchase
 * stream is watched for the view model's lifetime, restarting the app once a purchase appears.
 * Clearing the view model calls finish.
 */
package trucker.feature.force.subscribe.presentation

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.android.domain.AppUseCase.RestartApp
import trucker.common.force.subscribe.domain.ForceSubscribeUseCase.LoadStartRoute
import trucker.common.force.subscribe.domain.ForceSubscribeUseCase.SaveLastTimeShown
import trucker.common.force.subscribe.model.StartRoute
import trucker.common.force.subscribe.model.TextOption
import trucker.feature.force.subscribe.domain.ForceSubscribeUseCase.Close
import trucker.feature.force.subscribe.domain.ForceSubscribeUseCase.GoBack
import trucker.feature.force.subscribe.domain.ForceSubscribeUseCase.Subscribe
import trucker.feature.force.subscribe.model.ForceSubscribeEvent
import trucker.feature.subscription.domain.SubscriptionUseCase.Finish
import trucker.feature.subscription.domain.SubscriptionUseCase.ObserveSubscriptionPurchase
import trucker.feature.subscription.domain.SubscriptionUseCase.StartConnection
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

/**
 * Until init replaces it, the state holds blank text, the default resource labels and no
 * subscription id, with animation off.
 */
class ForceSubscribeViewModel(
    startConnection: StartConnection,
    loadStartRoute: LoadStartRoute,
    private val goBack: GoBack,
    private val saveLastTimeShown: SaveLastTimeShown,
    val close: Close,
    private val subscribe: Subscribe,
    private val finish: Finish,
    private val restartApp: RestartApp,
    analyticEvent: LogEvent,
    observePurchase: ObserveSubscriptionPurchase,
) : ReducingViewModel<ForceSubscribeViewModel.State>(
    ForceSubscribeViewModel.State(
        textOption = TextOption("", "", null, null),
        payButtonText = Text.Resource(R.string.subscription_detail_subscribe),
        cancelButtonText = Text.Resource(R.string.subscription_detail_subscribe_cancel),
        hideCancelButton = false,
        animateViews = false,
        subscriptionId = null
    )
) {

    init {
        val startRoute = loadStartRoute()
        // The default route yields null, so the let block is skipped: the state keeps its start
        // values and no connection is started.
        when (startRoute) {
            StartRoute.Default -> {
                goBack()
                null
            }

            is StartRoute.ForceSubscribe -> startRoute.model
            is StartRoute.ShowInfo -> startRoute.model
        }?.let { model ->
            val price = model.subscription?.subscriptionPrice
            val payButtonText = model.payButtonText
            val cancelButtonText = model.cancelButtonText
            // A blank label falls back to a resource string, which takes the price as its argument
            // when a price exists.
            val payText: Text = if (payButtonText.isBlank()) {
                if (price == null) Text.Resource(
                    R.string.subscription_detail_subscribe
                ) else Text.Resource(
                    R.string.subscription_detail_subscribe_button,
                    price
                )
            } else {
                // A custom label gets the price appended, e.g. "Go Pro" with price "9.99" becomes
                // "Go Pro (9.99/month)".
                if (price == null) Text(payButtonText) else Text("${payButtonText} (${price}/month)")
            }
            val cancelText: Text = if (cancelButtonText.isBlank()) {
                Text.Resource(R.string.subscription_detail_subscribe_cancel)
            } else {
                Text(cancelButtonText)
            }

            setState {
                // random() throws on an empty textOptions list. The cancel button is hidden only
                // on the forced route, not on the info route.
                State(
                    textOption = model.textOptions.random(),
                    payButtonText = payText,
                    cancelButtonText = cancelText,
                    hideCancelButton = startRoute is StartRoute.ForceSubscribe,
                    animateViews = true,
                    subscriptionId = model.subscription?.subscriptionId
                ).let { it.copy(forceSubscribe = State.ForceSubscribe(State.ForceSubscribe.Id(it.textOption))) }
            }

            startConnection()
            // Launched in viewModelScope, so the save is cancelled if the view model is cleared
            // first.
            viewModelScope.launch { saveLastTimeShown() }
        }

        analyticEvent(ForceSubscribeEvent.Show)


        // A purchased subscription is logged and restarts the app.
        observePurchase()
            .onEach { purchaseId ->
                analyticEvent(ForceSubscribeEvent.Subscribed(
                    subscription = purchaseId,
                    forced = true,
                ))
                restartApp()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Runs on every clear, including after the default route, where startConnection was never
     * called.
     */
    override fun onCleared() = finish()

    fun back() {
        goBack(Unit)
    }

    /** Buys the offered subscription. */
    fun subscribe() {
        subscribe.invoke(last().subscriptionId)
    }

    data class State(
        val textOption: TextOption,
        val payButtonText: Text,
        val cancelButtonText: Text,
        val hideCancelButton: Boolean,
        val animateViews: Boolean,
        val subscriptionId: String?,
        val forceSubscribe: ForceSubscribe? = null,
        val subscriptionCancellable: Boolean = true,
        val subscribeInProgress: Boolean = false,
    ) : ViewModelState {

        /** The offer the screen shows once init has read the model; null before. */
        data class ForceSubscribe(val id: Id) {

            /** The texts of the picked text option and the button labels. */
            data class Id(val textOption: TextOption) {
                fun getTitle1(context: Context): String = textOption.title1
                fun getDescription1(context: Context): String = textOption.description1
                fun getTitle2(context: Context): String? = textOption.title2
                fun getDescription2(context: Context): String? = textOption.description2

                @StringRes
                fun getPlaceholder(): Int = R.string.subscription_detail_subscribe

                @StringRes
                fun getDeny(): Int = R.string.subscription_detail_subscribe_cancel
            }
        }
    }
}
