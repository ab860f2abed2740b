/*
 * Holds one mutable state flow that starts at null; it keeps only the latest value and skips equal
 * updates.
 */
package trucker.feature.route.plan.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.plan.domain.RemoveRouteRepository;
import trucker.feature.route.plan.model.RoutePlan;

public final class RemoveRouteRepositoryImpl implements RemoveRouteRepository {
    public final MutableStateFlow<RoutePlan> values = StateFlowKt.MutableStateFlow(null);
}
