package trucker.feature.route.selection.domain

import trucker.common.place.model.Poi
import trucker.feature.route.selection.model.ItemOverview

/** The overview item at the stored position with its POI detail (null for restriction and elevation items); written from ItemOverviewUseCase.ObserveItemOverview. */
data class ItemOverviewState(val detail: Poi.Detail.Full?, val itemOverview: ItemOverview)
