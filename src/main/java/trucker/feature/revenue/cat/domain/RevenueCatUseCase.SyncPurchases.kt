/*
 * Runs waitUpdated, then syncPurchases, in order within one suspending call, on the controller
 * treated as RevenueCatControllerImpl.
 */
package trucker.feature.revenue.cat.domain

import trucker.feature.revenue.cat.data.RevenueCatControllerImpl

internal class SyncPurchases(private val controller: RevenueCatController) {

    suspend operator fun invoke() = with(controller as RevenueCatControllerImpl) {
        waitUpdated()
        syncPurchases()
    }
}
