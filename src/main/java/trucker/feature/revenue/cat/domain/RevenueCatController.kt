package trucker.feature.revenue.cat.domain

import trucker.feature.revenue.cat.model.RevenueCatPurchase
import trucker.feature.revenue.cat.model.Subscribe

/** RevenueCat and Play Billing: set-up, the paywall and customer center, and what the driver has bought. */
interface RevenueCatController {
    suspend fun initialize()

    suspend fun launchPaywall(): Boolean

    suspend fun launchCustomerCenter(): Boolean

    fun loadPurchase(): RevenueCatPurchase

    suspend fun subscribe(): Subscribe

    fun storeBilling()

    suspend fun waitUpdated()

    suspend fun syncPurchases()
}
