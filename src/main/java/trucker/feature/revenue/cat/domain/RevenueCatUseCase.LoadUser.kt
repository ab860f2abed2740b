package trucker.feature.revenue.cat.domain

import com.revenuecat.purchases.Purchases
import trucker.feature.revenue.cat.model.RevenueCatUser
import trucker.library.architecture.domain.UseCase

internal class LoadUser(private val controller: RevenueCatController) : UseCase<Unit, RevenueCatUser?> {

    /**
     * Returns the SDK's app user ID and anonymous flag, or null while Purchases is unconfigured.
     */
    override fun invoke(param: Unit): RevenueCatUser? {
        if (!Purchases.isConfigured) {
            return null
        }
        val purchases = Purchases.sharedInstance
        return RevenueCatUser(
            purchases.appUserID,
            purchases.isAnonymous
        )
    }
}
