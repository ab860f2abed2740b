/*
 * Wraps a single ArrayList that different constructors and methods fill with different element
 * types. The Trackers constructor fills it with androidx.work constraint controllers, and track
 * filters those against a WorkSpec and combines their flows. addAll and addAllFrom append
 * SourceSpan lists, merging a new first span into the last one when they touch on the same line.
 * addSpread appends the contents of arrays, collections, iterables or iterators, and get reads
 * FloatSpringSpec entries by index. The two synchronized methods copy the list out or replace it,
 * with replacement capped at 128 entries.
 */
package trucker.merged.org.commonmark.node;

import org.commonmark.node.*;

import android.net.ConnectivityManager;
import android.os.Build;

import androidx.compose.animation.core.Animations;
import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.FloatSpringSpec;
import androidx.work.impl.constraints.NetworkRequestConstraintController;
import androidx.work.impl.constraints.WorkConstraintsTracker$track$$inlined$combine$1;
import androidx.work.impl.constraints.controllers.BaseConstraintController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkMeteredControllerPre28;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingControllerPre28;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.NetworkStateTrackerPre28;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SourceSpans implements Animations {
    /**
     * Null after the no-argument constructor. addAll creates it on its first non-empty input,
     * while add, addSpread and the other methods read it directly.
     */
    public ArrayList sourceSpans;

    public SourceSpans(Trackers trackers) {
        ArrayList mutableListOf;
        Trackers trackers2 = trackers;
        ConstraintTracker batteryChargingTracker = trackers2.batteryChargingTracker;
        NetworkStateTrackerPre28 networkStateTracker = trackers2.networkStateTracker;
        // Three BatteryNotLowController instances on the charging, battery-not-low and
        // storage-not-low trackers, each with the int it receives here (1, 0, 4). The network
        // controllers are appended after them.
        mutableListOf = CollectionsKt__CollectionsKt.mutableListOf(new ConstraintController[]{new BatteryNotLowController(batteryChargingTracker, 1), new BatteryNotLowController(trackers2.batteryNotLowTracker, 0), new BatteryNotLowController(trackers2.storageNotLowTracker, 4)});
        // From API 28, one NetworkRequestConstraintController built on the system
        // ConnectivityManager is added. Earlier versions get four controllers on the network state
        // tracker instead.
        if (Build.VERSION.SDK_INT >= 28) {
            ConnectivityManager connectivityManager = (ConnectivityManager) trackers2.context.getSystemService("connectivity");
            mutableListOf.add(new NetworkRequestConstraintController(connectivityManager));
        } else {
            mutableListOf.addAll(CollectionsKt__CollectionsKt.listOf(new BaseConstraintController[]{new BatteryNotLowController(networkStateTracker, 2), new BatteryNotLowController(networkStateTracker, 3), new NetworkNotRoamingControllerPre28(networkStateTracker), new NetworkMeteredControllerPre28(networkStateTracker)}));
        }
        this.sourceSpans = mutableListOf;
    }

    public SourceSpans(int i) {
        ArrayList arrayList;
        // Pre-sizes the backing list's capacity to i entries; the list itself still starts empty.
        arrayList = new ArrayList(i);
        this.sourceSpans = arrayList;
    }

    public SourceSpans() {
    }

    public void add(Object obj) {
        this.sourceSpans.add(obj);
    }

    public void addAll(List list) {
        // Returns early on an empty list, so no backing list is created and list.get(0) below is
        // never reached for it.
        if (list.isEmpty()) {
            return;
        }
        ArrayList arrayList = this.sourceSpans;
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.sourceSpans = arrayList;
        }
        if (arrayList.isEmpty()) {
            this.sourceSpans.addAll(list);
            return;
        }
        int size = this.sourceSpans.size() - 1;
        SourceSpan sourceSpan = (SourceSpan) this.sourceSpans.get(size);
        SourceSpan sourceSpan2 = (SourceSpan) list.get(0);
        int i = sourceSpan2.lineIndex;
        int i2 = sourceSpan.lineIndex;
        if (i2 == i && sourceSpan.columnIndex + sourceSpan.length == sourceSpan2.columnIndex) {
            this.sourceSpans.set(size, new SourceSpan(i2, sourceSpan.columnIndex, sourceSpan.length + sourceSpan2.length));
            this.sourceSpans.addAll(list.subList(1, list.size()));
        } else {
            this.sourceSpans.addAll(list);
        }
    }

    /**
     * Collects each node's source spans in list order through addAll, so a span that continues the
     * previous node's last span is merged into it.
     */
    public void addAllFrom(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            addAll(((Node) it.next()).getSourceSpans());
        }
    }

    /**
     * Appends the elements of obj: arrays after one capacity increase, collections by a bulk
     * addAll, and iterables and iterators one element at a time. A null obj or an empty array adds
     * nothing, and any other type throws UnsupportedOperationException naming its class.
     */
    public void addSpread(Object obj) {
        ArrayList<Object> arrayList = this.sourceSpans;
        if (obj != null) {
            if (obj instanceof Object[]) {
                Object[] objArr = (Object[]) obj;
                if (objArr.length > 0) {
                    arrayList.ensureCapacity(arrayList.size() + objArr.length);
                    Collections.addAll(arrayList, objArr);
                    return;
                }
                return;
            }
            // Checked before Iterable because every Collection is also an Iterable, so collections
            // take the bulk path.
            if (obj instanceof Collection) {
                arrayList.addAll((Collection) obj);
                return;
            }
            if (obj instanceof Iterable) {
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next());
                }
            } else {
                if (!(obj instanceof Iterator)) {
                    throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
                }
                Iterator it2 = (Iterator) obj;
                while (it2.hasNext()) {
                    arrayList.add(it2.next());
                }
            }
        }
    }

    @Override // androidx.compose.animation.core.Animations
    public FloatAnimationSpec get(int index) {
        // Each element read this way must be a FloatSpringSpec, or the cast throws
        // ClassCastException.
        return (FloatSpringSpec) this.sourceSpans.get(index);
    }

    /**
     * Returns a read-only copy taken under the object's lock, so later updates do not show through
     * the returned list.
     */
    public synchronized List getRolloutAssignmentList() {
        return Collections.unmodifiableList(new ArrayList(this.sourceSpans));
    }

    /**
     * Keeps only the controllers whose hasConstraint accepts the WorkSpec and asks each for a flow
     * over the spec's constraints. It then passes those flows to the combine wrapper and wraps the
     * result in distinctUntilChanged. When no controller matches, the flow array is empty.
     */
    public Flow track(WorkSpec workSpec) {
        List list = this.sourceSpans;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            ConstraintController constraintController = (ConstraintController) obj;
            if (constraintController.hasConstraint(workSpec)) {
                arrayList.add(obj);
            }
        }
        // The filtered list is a Collection, so collectionSizeOrDefault returns its size as the
        // capacity rather than the default of 10.
        ArrayList arrayList2 = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((ConstraintController) it.next()).track(workSpec.constraints));
        }
        Flow[] flows = (Flow[]) CollectionsKt.toList(arrayList2).toArray(new Flow[0]);
        return StateFlowKt.distinctUntilChanged(new WorkConstraintsTracker$track$$inlined$combine$1(flows, 0));
    }

    /**
     * Clears first, then keeps at most the first 128 entries, so a 200-entry list stores entries 0
     * to 127. Returns ArrayList.addAll's result, which is false for an empty input.
     */
    public synchronized boolean updateRolloutAssignmentList(List list) {
        this.sourceSpans.clear();
        if (list.size() <= 128) {
            return this.sourceSpans.addAll(list);
        }
        return this.sourceSpans.addAll(list.subList(0, 128));
    }
}
