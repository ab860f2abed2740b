/*
 * Holds one mutable state flow that starts at null; it keeps only the latest value and skips equal
 * updates.
 */
package trucker.feature.route.plan.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.plan.domain.RemoveRouteRepository;

public final class RemoveRouteRepositoryImpl implements RemoveRouteRepository {
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
