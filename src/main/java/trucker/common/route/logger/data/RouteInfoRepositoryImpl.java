/*
 * Keeps the current route details in one state flow that starts at null. getValues hands out that
 * same flow instance, so every reader and writer shares it.
 */
package trucker.common.route.logger.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.logger.domain.RouteInfoRepository;
import trucker.common.route.logger.model.RouteDetails;

public final class RouteInfoRepositoryImpl implements RouteInfoRepository {
    public final MutableStateFlow<RouteDetails> values = StateFlowKt.MutableStateFlow(null);

    @Override
    public MutableStateFlow<RouteDetails> getValues() {
        return values;
    }
}
