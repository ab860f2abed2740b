package trucker.feature.subscription.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.feature.subscription.model.BillingClientResponseCode

/** The Play Billing connection: purchase results and subscription updates. */
interface BillingController {
    val purchasesUpdatedStatus: MutableSharedFlow<BillingClientResponseCode>

    val subscriptionsUpdated: MutableSharedFlow<Any>
}
