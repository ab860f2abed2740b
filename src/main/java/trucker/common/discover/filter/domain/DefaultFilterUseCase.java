/*
 * Supplies the default filter categories: a flow that emits one fixed list of five categories and
 * then completes.
 */
package trucker.common.discover.filter.domain;

import androidx.annotation.NonNull;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import trucker.common.discover.filter.model.FilterItem;
import trucker.library.architecture.domain.UseCase;

public final class DefaultFilterUseCase {

    private DefaultFilterUseCase() {
    }

    public static final class Observe implements UseCase<Unit, Flow<List<FilterItem>>> {

       @Override
        @NonNull
        public final Flow<List<FilterItem>> invoke(Unit unit) {
            unit.getClass();
          // Collectors get the categories in this order; FilterItem.subItems gives the items that
          // narrow each one, and CAT_SCALES has none.
          return FlowKt.flowOf(CollectionsKt.listOf(new FilterItem[]{FilterItem.TRUCK_STOP, FilterItem.WEIGH_STATIONS, FilterItem.FUEL, FilterItem.PARKING, FilterItem.CAT_SCALES}));
       }
    }
}
