/*
 * Lists the subscription analytics events as a sealed set, so a when over SubscriptionEvent needs
 * no else branch. Some events carry a timestamp string or a product id.
 */
package trucker.feature.subscription.model

import trucker.common.analytic.model.AnalyticEvent

sealed class SubscriptionEvent : AnalyticEvent {
    data object ShowPrompt : SubscriptionEvent()
    data class OpenSubscriptions(val timestamp: String) : SubscriptionEvent()
    data class CloseSubscriptions(val timestamp: String) : SubscriptionEvent()
    data class ShowDetails(val productId: String) : SubscriptionEvent()
    data object PurchaseClick : SubscriptionEvent()
    data object Purchased : SubscriptionEvent()
    data object Discard : SubscriptionEvent()
    /**
     * Unlike ShowDetails, the product id here may be null.
     */
    data class Cancel(val productId: String?) : SubscriptionEvent()
    data object ShowPromptError : SubscriptionEvent()
    data class InitialPurchase(val productId: String) : SubscriptionEvent()
}
