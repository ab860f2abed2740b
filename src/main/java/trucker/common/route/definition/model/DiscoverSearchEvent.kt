package trucker.common.route.definition.model

import trucker.common.analytic.model.AnalyticEvent

/** How a search was started from discover; each event is a single value. */
sealed interface DiscoverSearchEvent : AnalyticEvent {
    data object OpenSearch : DiscoverSearchEvent

    data object SelectCategory : DiscoverSearchEvent

    data object SelectHere : DiscoverSearchEvent
}
