package trucker.feature.revenue.cat.domain

import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.library.architecture.domain.UseCase

internal class LoadSubscribe(private val controller: RevenueCatController) : UseCase<Unit, Subscribe> {

    /**
     * Synchronous read that does not call waitUpdated, unlike FirstLoadSubscribe; a Subscription
     * purchase maps to Subscribe.DEFAULT.
     */
    override fun invoke(param: Unit): Subscribe {
        controller as RevenueCatControllerImpl
        val purchase = controller.loadPurchase()
        return when (purchase) {
            is RevenueCatPurchase.Subscription -> Subscribe.DEFAULT
            else -> controller.subscribe.value
        }
    }
}
