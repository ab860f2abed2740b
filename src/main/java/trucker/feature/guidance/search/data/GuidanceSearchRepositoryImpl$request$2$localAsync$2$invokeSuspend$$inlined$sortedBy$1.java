/*
 * Orders search results by distance in meters, smallest first. A result with no distance yields a
 * null key, and compareValues ranks null below any number, so such results sort before every
 * measured one.
 */
package trucker.feature.guidance.search.data;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import trucker.common.place.model.SearchResult;
import trucker.common.unit.model.Distance;

public final class GuidanceSearchRepositoryImpl$request$2$localAsync$2$invokeSuspend$$inlined$sortedBy$1 implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Distance distance = ((SearchResult) first).getDistance();
        Integer num = null;
        Integer valueOf = distance != null ? Integer.valueOf(distance.getMeters()) : null;
        Distance distance2 = ((SearchResult) second).getDistance();
        if (distance2 != null) {
            num = Integer.valueOf(distance2.getMeters());
        }
        return ComparisonsKt.compareValues(valueOf, num);
    }
}
