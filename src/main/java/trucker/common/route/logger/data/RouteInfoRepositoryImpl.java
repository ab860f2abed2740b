package trucker.common.route.logger.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.logger.domain.RouteInfoRepository;

public final class RouteInfoRepositoryImpl implements RouteInfoRepository {
    /**
     * Starts at null, so a load before the first store returns null.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
