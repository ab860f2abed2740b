/*
 * Chooses one representative attempt from a list of route calculation attempts. dominant groups
 * the attempts by error kind in first-seen order, finds the largest group, and returns that
 * group's first attempt. NO_LOCAL_ROUTE is the set of the two kinds ROUTE_DISCONNECTED and
 * END_POINT_UNREACHABLE.
 */
package trucker.feature.route.calculation.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import trucker.feature.route.calculation.model.CalculationAttempt;
import trucker.feature.route.calculation.model.ErrorKind;

public abstract class RouteCalculationErrorFilter {
    public static final Set NO_LOCAL_ROUTE = ArraysKt.toSet(new ErrorKind[]{ErrorKind.ROUTE_DISCONNECTED, ErrorKind.END_POINT_UNREACHABLE});

    // Returns the first attempt of the most frequent error kind, or null when there are none
    public static CalculationAttempt dominant(List list) {
        // A LinkedHashMap keeps kinds in the order they first appear, which decides ties below.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ErrorKind errorKind = ((CalculationAttempt) next).getKind();
            Object obj = linkedHashMap.get(errorKind);
            if (obj == null) {
                obj = new ArrayList();
                linkedHashMap.put(errorKind, obj);
            }
            ((List) obj).add(next);
        }
        Set entrySet = linkedHashMap.entrySet();
        Iterator it2 = entrySet.iterator();
        Object next2 = null;
        // An empty input leaves next2 null, so the method returns null.
        if (it2.hasNext()) {
            Object next3 = it2.next();
            if (it2.hasNext()) {
                int size = ((List) ((Map.Entry) next3).getValue()).size();
                do {
                    Object next4 = it2.next();
                    int size2 = ((List) ((Map.Entry) next4).getValue()).size();
                    // Strict less-than keeps the earlier kind on a tie. For kinds A, B, B, A both
                    // groups have size 2, so A stays selected and its first attempt is returned.
                    if (size < size2) {
                        next3 = next4;
                        size = size2;
                    }
                } while (it2.hasNext());
            }
            next2 = next3;
        }
        Map.Entry entry = (Map.Entry) next2;
        if (entry != null) {
            List list2 = (List) entry.getValue();
            if (list2 != null) {
                // This is the first attempt of the winning kind, which need not be the first
                // attempt in the whole list.
                return (CalculationAttempt) CollectionsKt.first(list2);
            }
        }
        return null;
    }
}
