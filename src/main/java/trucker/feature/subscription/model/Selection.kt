package trucker.feature.subscription.model

/** The access tiers the subscription detail screen shows: basic (no subscription), plus and pro. */
enum class Selection { BASIC_ACCESS, PLUS_ACCESS, PRO_ACCESS }

/** The tier a store subscription gives: the subscriber product plus access, the higher ones pro access. */
val Subscription.selection: Selection
    get() = if (type == SubscriptionType.Subscriber) Selection.PLUS_ACCESS else Selection.PRO_ACCESS
