/*
 * Reorders a list of waypoint entries without touching the input. It returns a new list with one
 * entry moved, or the input list itself when the move is invalid; WaypointRepositoryImpl applies
 * it as a state flow update.
 */
package trucker.common.waypoint.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import trucker.common.waypoint.model.WaypointEntry;

public final class WaypointEntryMove implements Function1 {
    public final int fromIndex;
    public final int toIndex;

    public WaypointEntryMove(int fromIndex, int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    // Moves the entry at fromIndex to just before the entry at toIndex; invalid indices leave the list unchanged
    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        int from = this.fromIndex;
        if (from >= 0 && from < list.size()) {
            int to = this.toIndex;
            // Out-of-range indices, or from equal to to, return the same list instance unchanged.
            if (to >= 0 && to < list.size() && to != from) {
                ArrayList reordered = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    Object value = list.get(index);
                    if (index == from) continue;
                    // Example: [A, B, C, D] with from 0 and to 2 skips A, then adds A just ahead
                    // of C, giving [B, A, C, D]; from 3 and to 1 gives [A, D, B, C].
                    if (index == to) reordered.add((WaypointEntry) list.get(from));
                    reordered.add((WaypointEntry) value);
                }
                return reordered;
            }
        }
        return list;
    }
}
