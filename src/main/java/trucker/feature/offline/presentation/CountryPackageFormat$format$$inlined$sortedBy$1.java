/*
 * Packs several unrelated sort orders into one Comparator, chosen by the $r8$classId given at
 * construction. compare switches on that id and casts both arguments to the type its branch
 * expects, so elements of another type throw ClassCastException. Branches built on compareValues
 * put null keys before non-null ones, and branches that compare t2 against t sort in descending
 * order.
 */
package trucker.feature.offline.presentation;

import java.util.Comparator;
import java.util.Locale;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt__ComparisonsKt;

import trucker.common.offline.model.MapPackage;
import trucker.common.unit.model.Distance;
import trucker.common.upcoming.poi.model.Upcoming$UpcomingPoi;
import trucker.feature.guidance.alert.domain.RouteWarningUseCase$Observe;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel$State$Row$DistanceRow;
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel$State$Row$DistanceRow$TruckStop;
import trucker.feature.route.plan.model.RoutePlan;

public final class CountryPackageFormat$format$$inlined$sortedBy$1 implements Comparator {

    /**
     * Selects the compare branch and stays fixed for the comparator's lifetime.
     */
    public final /* synthetic */ int $r8$classId;

    // Warning comparator: orders guidance warnings by their priority.
    public CountryPackageFormat$format$$inlined$sortedBy$1(RouteWarningUseCase$Observe observe) {
        // The observe argument is not kept, because priority is called statically; only the id 2
        // matters.
        this.$r8$classId = 2;
    }

    /**
     * Ids 0 to 11 pick a numbered branch; any other id falls to the default.
     */
    public CountryPackageFormat$format$$inlined$sortedBy$1(int $r8$classId) {
        this.$r8$classId = $r8$classId;
    }

    @Override
    public final int compare(Object t, Object t2) {
        switch ($r8$classId) {
            case 0:
                // Map packages by title, with null titles first.
                return ComparisonsKt__ComparisonsKt.compareValues(((MapPackage) t).title, ((MapPackage) t2).title);
            case 1:
                // Pairs by the metres of their Distance second element, nearest first.
                return Integer.valueOf(((Distance) ((Pair) t).second).meters).compareTo(((Distance) ((Pair) t2).second).meters);
            case 2:
                // Warnings by priority number, lowest first.
                return ((Comparable) Integer.valueOf(RouteWarningUseCase$Observe.priority((GuidanceWarning) t))).compareTo(Integer.valueOf(RouteWarningUseCase$Observe.priority((GuidanceWarning) t2)));
            case 3:
                // Distance rows by distance, nearest first.
                return ((Comparable) Integer.valueOf(((CheapestFuelViewModel$State$Row$DistanceRow) t).getDistance().meters)).compareTo(Integer.valueOf(((CheapestFuelViewModel$State$Row$DistanceRow) t2).getDistance().meters));
            case 4:
                // The same order as branch 3.
                return ((Comparable) Integer.valueOf(((CheapestFuelViewModel$State$Row$DistanceRow) t).getDistance().meters)).compareTo(Integer.valueOf(((CheapestFuelViewModel$State$Row$DistanceRow) t2).getDistance().meters));
            case 5:
                // Truck stops by price, highest first: with prices 3 and 4 and t at 3, this
                // compares 4 with 3, gets a positive result, and so the stop at 4 sorts ahead.
                // Branch 6 gives the same order.
                return ((Comparable) ((CheapestFuelViewModel$State$Row$DistanceRow$TruckStop) t2).price).compareTo(((CheapestFuelViewModel$State$Row$DistanceRow$TruckStop) t).price);
            case 6:
                return ((Comparable) ((CheapestFuelViewModel$State$Row$DistanceRow$TruckStop) t2).price).compareTo(((CheapestFuelViewModel$State$Row$DistanceRow$TruckStop) t).price);
            case 7: {
                String str = ((RoutePlan) t).name.value;
                // Lower-casing with Locale.ROOT makes the name order case-insensitive and
                // independent of the device locale; null names stay null and sort first.
                String lowerCase = str != null ? str.toLowerCase(Locale.ROOT) : null;
                String str2 = ((RoutePlan) t2).name.value;
                return ComparisonsKt__ComparisonsKt.compareValues(lowerCase, str2 != null ? str2.toLowerCase(Locale.ROOT) : null);
            }
            case 8:
                // Route plans by distance, shortest first.
                return ((Comparable) Integer.valueOf(((RoutePlan) t).distance.meters)).compareTo(Integer.valueOf(((RoutePlan) t2).distance.meters));
            case 9: {
                // The arguments are swapped against branch 7, so names sort from Z to A, with null
                // names last.
                String t3 = ((RoutePlan) t2).name.value;
                String lowerCase2 = t3 != null ? t3.toLowerCase(Locale.ROOT) : null;
                String str3 = ((RoutePlan) t).name.value;
                return ComparisonsKt__ComparisonsKt.compareValues(lowerCase2, str3 != null ? str3.toLowerCase(Locale.ROOT) : null);
            }
            case 10:
                // Newest plan first: for creation times of 1000 and 2000 ms with t at 1000, this
                // compares 2000 with 1000, gets a positive result, and so the 2000 plan leads.
                return ((Comparable) Long.valueOf(((RoutePlan) t2).created.toInstant().toEpochMilli())).compareTo(Long.valueOf(((RoutePlan) t).created.toInstant().toEpochMilli()));
            case 11:
                // Upcoming points by diesel value, ascending with nulls first; the default branch
                // reverses this, putting nulls last.
                return ComparisonsKt__ComparisonsKt.compareValues(((Upcoming$UpcomingPoi) t).poi.diesel, ((Upcoming$UpcomingPoi) t2).poi.diesel);
            default:
                return ComparisonsKt__ComparisonsKt.compareValues(((Upcoming$UpcomingPoi) t2).poi.diesel, ((Upcoming$UpcomingPoi) t).poi.diesel);
        }
    }

}
