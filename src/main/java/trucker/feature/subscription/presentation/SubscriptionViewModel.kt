/*
 * Backs the subscription list screen, whose lifetime is bracketed by the start use case, called
 * once at construction, and the finish use case, called when the view model is cleared.
 */
package trucker.feature.subscription.presentation

import androidx.annotation.DrawableRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import trucker.feature.subscription.R
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.feature.subscription.model.SubscriptionPhase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class SubscriptionViewModel(
    private val observeSubscriptions: SubscriptionUseCase.ObserveSubscriptions,
    private val openSubscription: SubscriptionUseCase.OpenSubscriptionDetail,
    private val cancelSubscription: SubscriptionUseCase.CancelSubscription,
    private val finish: SubscriptionUseCase.Finish,
    private val openFeedback: SubscriptionUseCase.OpenFeedback,
    start: SubscriptionUseCase.Start
) : StreamingViewModel<SubscriptionViewModel.State>() {

    init {
        start()
    }

    /**
     * Each list of subscriptions becomes the rows of an Idle state; the cancel row follows them
     * while one of them is active.
     */
    override fun createStates(): Flow<State> = observeSubscriptions()
        .map { subscriptions ->
            val rows = subscriptions.map {
                State.Row.Subscription(it.id, it.name, it.price, R.drawable.subscrition_basic_detail, it.phase)
            }
            State.Idle(if (subscriptions.any { it.phase == SubscriptionPhase.Active }) rows + State.Row.Cancel else rows)
        }

    override fun onCleared() {
        finish()
    }

    fun selectSubscription(subscription: State.Row.Subscription) {
        openSubscription(subscription.id)
    }

    fun cancelSubscription() {
        viewModelScope.launch { cancelSubscription.invoke() }
    }

    fun sendFeedback() {
        openFeedback()
    }

    sealed class State : ViewModelState {

        data object Loading : State()

        data class Idle(val subscriptions: List<Row>) : State()

        /**
         * A row is either a priced subscription, where price may be null, or the single Cancel
         * entry, which needs no data.
         */
        sealed class Row {
            data class Subscription(
                val id: String,
                val name: String,
                val price: String?,
                @DrawableRes
                val icon: Int,
                val phase: SubscriptionPhase
            ) : Row()

            data object Cancel : Row()
        }
    }
}
