package trucker.feature.subscription.domain

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.feature.subscription.model.Subscription
import trucker.feature.subscription.model.SubscriptionPrompt

/** The store's subscriptions with their purchase state, and the one selected on screen. */
interface SubscriptionRepository {
    val subscriptions: MutableStateFlow<List<Subscription>>

    val selectedSubscriptionId: MutableStateFlow<String?>

    suspend fun subscriptionPrompt(firebaseId: String): SubscriptionPrompt

    suspend fun findSubscriptionById(subscriptionId: String): Subscription?
}
