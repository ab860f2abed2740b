/*
 * Analytic events for the discover filter. The use cases log category, sub-category and back-press
 * events, passing enum names as plain strings.
 */
package trucker.common.discover.filter.model

import trucker.common.analytic.model.AnalyticEvent

sealed interface DiscoverFilterEvent : AnalyticEvent {

    /*
     * Discover
     * */

    data class DiscoverFilterCategory(val category: String) : DiscoverFilterEvent

    data class DiscoverFilterSubCategory(val category: String, val subCategory: String) : DiscoverFilterEvent

    data object DiscoverFilterBackPressed : DiscoverFilterEvent

    data object DiscoverMarkersToggle : DiscoverFilterEvent
}
