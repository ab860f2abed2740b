/*
 * Holds one mutable state flow that starts at null; it keeps only the latest value and skips equal
 * updates.
 */
package trucker.feature.route.plan.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.plan.domain.RouteNameRepository;

public final class RouteNameRepositoryImpl implements RouteNameRepository {
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
