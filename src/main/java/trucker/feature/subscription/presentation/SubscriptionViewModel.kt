/*
 * Backs the subscription list screen, whose lifetime is bracketed by the start use case, called
 * once at construction, and the finish use case, called when the view model is cleared. Each list
 * emitted by observeSubscriptions is wrapped unchanged into a State.
 */
package trucker.feature.subscription.presentation

import androidx.annotation.DrawableRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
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
     * Through ::State, each emission becomes the items of a new State, so the use case must emit
     * ArrayList<Row>.
     */
    override fun createStates(): Flow<State> = observeSubscriptions()
        .map(::State)

    override fun onCleared() {
        finish()
    }

    data class State(val items: ArrayList<Row>) : ViewModelState {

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
