package trucker.common.discover.domain

import kotlinx.coroutines.flow.Flow
import trucker.common.maps.model.MapOutlook
import trucker.library.depot.data.Depot

/**
 * The last camera of the Explore map, kept across starts.
 */
interface DiscoverMapOutlookRepository : Depot<MapOutlook> {
    /** The stored outlook now and after every change; null before the first store. */
    val mapOutlook: Flow<MapOutlook?> get() = observe()
}
