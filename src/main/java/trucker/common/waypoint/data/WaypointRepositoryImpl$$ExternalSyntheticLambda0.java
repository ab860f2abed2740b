package trucker.common.waypoint.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__CollectionsJVMKt;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt__MutableCollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterable;
import kotlin.jvm.functions.Function1;

import trucker.common.waypoint.model.WaypointEntry;

/**
 * Holds the two indices; the list arrives with each invoke call.
 */
public final class WaypointRepositoryImpl$$ExternalSyntheticLambda0 implements Function1 {
    public final int fromIndex;
    public final int toIndex;

    public WaypointRepositoryImpl$$ExternalSyntheticLambda0(int fromIndex, int toIndex) {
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
            // Equal indices, or either index out of range, return the same list instance.
            if (to >= 0 && to < list.size() && to != from) {
                IndexingIterable withIndex = CollectionsKt.withIndex(list);
                ArrayList reordered = new ArrayList<>();
                for (Object item : withIndex) {
                    IndexedValue indexedValue = (IndexedValue) item;
                    int index = indexedValue.index;
                    Object value = indexedValue.value;
                    // Example: [A, B, C, D] with from 3 and to 1 gives [A, D, B, C]; with from 0
                    // and to 2 it gives [B, A, C, D]. Elements must be WaypointEntry for the cast.
                    CollectionsKt__MutableCollectionsKt.addAll(reordered, index == from ? EmptyList.INSTANCE : index == to ? CollectionsKt__CollectionsKt.listOf(new WaypointEntry[]{(WaypointEntry) list.get(from), (WaypointEntry) value}) : CollectionsKt__CollectionsJVMKt.listOf(value));
                }
                // A new list is returned; the input list is never modified.
                return reordered;
            }
        }
        return list;
    }
}
