package trucker.feature.route.selection.domain

import trucker.common.place.model.Poi
import trucker.common.unit.model.Distance
import trucker.feature.route.selection.model.ItemOverview

/**
 * The overview item at the stored position with its POI detail (null for restriction and elevation items) and the
 * number of items in the overview list; written from ItemOverviewUseCase.ObserveItemOverview and the overview summary.
 */
data class ItemOverviewState(val detail: Poi.Detail.Full?, val itemOverview: ItemOverview, val itemCount: Int = 1) {
    /** How far along the route the item is. */
    val distanceToItem: Distance? get() = itemOverview.distanceTo?.let(::Distance)

    /** The list holds other items to step to. */
    val hasMorePoints: Boolean get() = itemCount > 1

    /** The POI's detail is loaded (always false for restriction and elevation items). */
    val isDetailed: Boolean get() = detail != null

    /** The item is a POI that can change the route: be added to it as a stop. */
    val hasChanged: Boolean get() = detail != null
}
