package trucker.feature.revenue.cat.domain

import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.revenue.cat.model.Subscribe

/**
 * Both the cast and the wait below suspend on an updated controller; only a Subscription purchase
 * maps to Subscribe.DEFAULT.
 */
internal class FirstLoadSubscribe(private val controller: RevenueCatController) {

    suspend operator fun invoke(): Subscribe {
        controller as RevenueCatControllerImpl
        controller.waitUpdated()
        val purchase = controller.loadPurchase()
        return when (purchase) {
            is RevenueCatPurchase.Subscription -> Subscribe.DEFAULT
            else -> controller.subscribe.value
        }
    }
}
