/*
 * Drives the detail screen for the selected subscription. At construction it starts a collector in
 * viewModelScope that reacts to completed purchases. The screen state comes from the selected
 * subscription: Loading until it is known, then its name and price.
 */
package trucker.feature.subscription.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.common.android.domain.AppUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class SubscriptionDetailViewModel(
    private val observeSelectedSubscription: SubscriptionUseCase.ObserveSelectedSubscription,
    val select: SubscriptionUseCase.SelectSubscription,
    private val purchase: SubscriptionUseCase.Purchase,
    private val close: SubscriptionUseCase.Close,
    private val restartApp: AppUseCase.RestartApp,
    private val openLink: SubscriptionUseCase.OpenSubscriptionsLink,
    observePurchasesUpdatedStatus: SubscriptionUseCase.ObservePurchasesUpdatedStatus,
    observeSubscriptionPurchase: SubscriptionUseCase.ObserveSubscriptionPurchase
) : StreamingViewModel<SubscriptionDetailViewModel.State>() {

    init {
        // After a purchase the app is restarted unless the map SDK has finished initializing
        observeSubscriptionPurchase()
            .onEach { if (!HereSDKManager.isMapInitFinished) restartApp() }
            .launchIn(viewModelScope)
    }

    override fun createStates(): Flow<State> = observeSelectedSubscription()
        .map { selected ->
            if (selected == null) State.Loading
            else State.Idle(
                productTitle = selected.name,
                productDescription = listOfNotNull(selected.price, selected.billingPeriod).joinToString(" / "),
            )
        }

    /** Starts the purchase of the selected subscription. */
    suspend fun subscribeSelected() {
        purchase()
    }

    fun close() {
        close.invoke()
    }

    sealed class State : ViewModelState {
        data object Loading : State()

        data class Idle(val productTitle: String, val productDescription: String) : State()
    }
}
