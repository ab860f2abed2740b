/*
 * Supplies the default Explore filters in a fixed order, wrapped in a flow: truck stops, weigh
 * stations, fuel, parking and CAT scales.
 */
package trucker.common.discover.filter.domain;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__CollectionsKt;

import kotlinx.coroutines.flow.SafeFlow;

import trucker.common.discover.filter.model.FilterItem;
import trucker.library.architecture.domain.UseCase;

public final class DefaultFilterUseCase$Observe implements UseCase {

   @Override
    public final Object invoke(Unit unit) {
        // The Unit input carries nothing; a null one throws NullPointerException.
        unit.getClass();
      return new SafeFlow(CollectionsKt__CollectionsKt.listOf(new FilterItem[]{FilterItem.TRUCK_STOP, FilterItem.WEIGH_STATIONS, FilterItem.FUEL, FilterItem.PARKING, FilterItem.CAT_SCALES}), 3);
   }
}
