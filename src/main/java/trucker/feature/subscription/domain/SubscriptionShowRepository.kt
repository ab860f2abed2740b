package trucker.feature.subscription.domain

import trucker.feature.subscription.model.SubscriptionShowModel
import trucker.library.depot.data.Depot

/** When the subscription prompt was shown; null while nothing is stored. */
interface SubscriptionShowRepository : Depot<SubscriptionShowModel>
