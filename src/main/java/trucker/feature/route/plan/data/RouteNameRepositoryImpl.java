/*
 * Holds one mutable state flow that starts at null; it keeps only the latest value and skips equal
 * updates.
 */
package trucker.feature.route.plan.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.plan.domain.RouteNameRepository;
import trucker.feature.route.plan.model.RouteName;

public final class RouteNameRepositoryImpl implements RouteNameRepository {
    public final MutableStateFlow<RouteName> values = StateFlowKt.MutableStateFlow(null);
}
