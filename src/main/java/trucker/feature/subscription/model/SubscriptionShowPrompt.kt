package trucker.feature.subscription.model

/**
 * Gives the possible outcomes of deciding on the subscription prompt. Only Show and CantFind carry
 * the product id involved.
 */
sealed interface SubscriptionShowPrompt {
    data class Show(val productId: String) : SubscriptionShowPrompt
    data class CantFind(val productId: String) : SubscriptionShowPrompt
    data object Disabled : SubscriptionShowPrompt
    data object NoNeed : SubscriptionShowPrompt
    data object AlreadySubscribed : SubscriptionShowPrompt
}
