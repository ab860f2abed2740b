/*
 * Reads the current waypoint entries, converts each to its external form and hands the whole list
 * to the store use case in one suspending call. The caller gets back either the coroutine
 * suspension marker, meaning the store will finish later, or Unit once storing has finished
 * without suspending.
 */
package trucker.common.route.definition.domain;

import androidx.core.util.DebugUtils;
import androidx.transition.ViewGroupUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import trucker.common.room.domain.WaypointUseCase$Store;
import trucker.common.waypoint.domain.WaypointUseCase$Load;
import trucker.common.waypoint.model.WaypointEntry;

public final class SaveWaypointsUseCase {
    public final WaypointUseCase$Load loadWaypoints;
    public final WaypointUseCase$Store saveWaypoints;

    public SaveWaypointsUseCase(WaypointUseCase$Load loadWaypoints, WaypointUseCase$Store saveWaypoints) {
        loadWaypoints.getClass();
        saveWaypoints.getClass();
        this.loadWaypoints = loadWaypoints;
        this.saveWaypoints = saveWaypoints;
    }

    public final Object invoke(Object input, Continuation<? super Unit> continuation) {
        Iterable entries = (Iterable) ViewGroupUtils.invoke(this.loadWaypoints);
        // The list is sized to the entry count when entries is a collection, and otherwise starts
        // at a capacity of 10.
        ArrayList result = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(entries, 10));
        for (Object entry : entries) {
            result.add(DebugUtils.toExternal((WaypointEntry) entry));
        }
        Object invokeResult = this.saveWaypoints.invoke(result, continuation);
        // The suspension marker must go back up unchanged; returning Unit here instead would
        // signal completion while the store is still running.
        if (invokeResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return invokeResult;
        }
        return Unit.INSTANCE;
    }
}
