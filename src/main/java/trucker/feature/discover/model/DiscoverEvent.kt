package trucker.feature.discover.model

import trucker.common.analytic.model.AnalyticEvent

/**
 * Analytic events of the discover feature; the ones here carry no state, so each is one shared
 * object that equals only itself.
 */
sealed interface DiscoverEvent : AnalyticEvent {
    data object Open : DiscoverEvent
    data object Close : DiscoverEvent
    data object Start : DiscoverEvent
    data object Stop : DiscoverEvent
    data object In : DiscoverEvent
    data object Out : DiscoverEvent
}
