package trucker.feature.subscription.domain

/** Where the subscription screens lead. */
interface SubscriptionNavigation {
    fun goBack()

    fun openDetail(productId: String?)

    fun openFeedback()
}
