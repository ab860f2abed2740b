/*
 * Drives the detail screen for one selected subscription tier. At construction it starts two
 * collectors in viewModelScope: one combines the selected tier with the purchase-update status and
 * forwards each pair to the select use case, and the other reacts to completed purchases. The
 * screen state comes from its own subscription to the same selected-tier stream, and each tier is
 * mapped to icon, texts and a subscribed flag.
 */
package trucker.feature.subscription.presentation

import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.common.android.domain.AppUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.feature.subscription.R
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.feature.subscription.model.PurchasesUpdatedStatus.UNSPECIFIED
import trucker.feature.subscription.model.Selection
import trucker.feature.subscription.model.Selection.BASIC_ACCESS
import trucker.feature.subscription.model.Selection.PLUS_ACCESS
import trucker.feature.subscription.model.Selection.PRO_ACCESS
import trucker.feature.subscription.model.Subscription
import trucker.feature.subscription.model.selection
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

class SubscriptionDetailViewModel(
    private val observeSelectedSubscription: SubscriptionUseCase.ObserveSelectedSubscription,
    val select: SubscriptionUseCase.SelectSubscription,
    private val purchase: SubscriptionUseCase.Purchase,
    private val close: SubscriptionUseCase.Close,
    private val restartApp: AppUseCase.RestartApp,
    private val openLink: SubscriptionUseCase.OpenSubscriptionsLink,
    observePurchasesUpdatedStatus: SubscriptionUseCase.ObservePurchasesUpdatedStatus,
    observeSubscriptionPurchase: SubscriptionUseCase.ObserveSubscriptionPurchase
) : StreamingViewModel<ViewModelState>() {

    init {
        // combine waits until both flows have emitted once, then calls select with the latest pair
        // whenever either emits; a status of UNSPECIFIED becomes isDenied = true.
        combine(
            flow = observeSelectedSubscription()
                .filterNotNull(),
            flow2 = observePurchasesUpdatedStatus()
                .map { it == UNSPECIFIED },
            transform = { selection, isDenied ->
                select(
                    selection = selection,
                    isDenied = isDenied
                )
            }
        ).launchIn(viewModelScope)
        // After a purchase the app is restarted unless the map SDK has finished initializing
        observeSubscriptionPurchase()
            .onEach { if (!HereSDKManager.isMapInitFinished) restartApp() }
            .launchIn(viewModelScope)
    }

    /**
     * This subscribes to the selected-tier stream separately from the collector in init, and skips
     * nulls, so no state is emitted until a tier has been selected.
     */
    override fun createStates(): Flow<State> = observeSelectedSubscription()
        .filterNotNull()
        .map(::toState)

    /** A store subscription shows as the tier it gives. */
    private fun toState(selected: Subscription) = toState(selected.selection)

    /**
     * Each property is an exhaustive when over Selection, so adding a constant breaks compilation
     * until every branch handles it. For example, PRO_ACCESS gives the pro icon, the "PRO Access"
     * title, the pro cost label, the dismissal deny label and isSubscribed = true.
     */
    private fun toState(selected: Selection) = State(
        icon = when (selected) {
            PLUS_ACCESS -> R.drawable.subscrition_plus_detail
            PRO_ACCESS -> R.drawable.subscrition_pro_detail
            BASIC_ACCESS -> R.drawable.subscrition_basic_detail
        },
        title = when (selected) {
            PLUS_ACCESS -> Text.Chars("Plus Access")
            PRO_ACCESS -> Text.Chars("PRO Access")
            BASIC_ACCESS -> Text.Chars("Всегда в курсе всех важных событий")
        },
        description = when (selected) {
            PLUS_ACCESS -> "Помощники при управлении и во время путешествия"
            PRO_ACCESS -> "Все что нужно дальнобойщику в ежедневных поездках"
            BASIC_ACCESS -> throw IllegalArgumentException()
        },
        subscribeText = when (selected) {
            PLUS_ACCESS -> Text.Resource(R.string.cost_subscription_plus)
            PRO_ACCESS -> Text.Resource(R.string.cost_subscription_pro)
            // For the basic tier the labels swap roles: the subscribe slot holds the dismissal
            // string and the deny slot holds the continue string.
            BASIC_ACCESS -> Text.Resource(R.string.action_dismissal)
        },
        denyText = when (selected) {
            PLUS_ACCESS,
            PRO_ACCESS -> Text.Resource(R.string.action_dismissal)
            BASIC_ACCESS -> Text.Resource(R.string.action_continue)
        },
        isSubscribed = selected != BASIC_ACCESS
    )

    /**
     * The title holds literal characters, while both button labels are string resources resolved
     * when they are shown.
     */
    data class State(
        @DrawableRes
        val icon: Int,
        val title: Text.Chars,
        val description: String,
        val subscribeText: Text.Resource,
        val denyText: Text.Resource,
        val isSubscribed: Boolean
    ) : ViewModelState {

        /** The detail screen's states while a product is looked up, and with its title and description. */
        data object Loading : ViewModelState

        data class Idle(val productTitle: String, val productDescription: String) : ViewModelState
    }

    /** Starts the purchase of the selected subscription. */
    suspend fun subscribeSelected() {
        purchase()
    }

    fun close() {
        close.invoke()
    }
}
