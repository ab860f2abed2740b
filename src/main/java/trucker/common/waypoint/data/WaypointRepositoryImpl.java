/*
 * Holds the ordered waypoint entries in a MutableStateFlow that starts empty; move rewrites that
 * value through a WaypointEntryMove.
 */
package trucker.common.waypoint.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.waypoint.domain.WaypointRepository;
import trucker.common.waypoint.model.WaypointEntry;

public final class WaypointRepositoryImpl implements WaypointRepository {
    public final MutableStateFlow<List<WaypointEntry>> values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    /**
     * Moves the entry at fromIndex to just before the entry at toIndex.
     */
    public final void move(int fromIndex, int toIndex) {
        // StateFlow update reruns the function if another writer changed the value first, so
        // concurrent moves are applied one after another.
        StateFlowKt.update(values, new WaypointEntryMove(fromIndex, toIndex));
    }
}
