package trucker.feature.report.data;

import kotlin.collections.CollectionsKt__CollectionsKt;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.report.model.NewReportTypes;
import trucker.common.report.model.RoutingQualityIssue$Type;
import trucker.feature.report.domain.RouteReportTypeRepository;

public final class RouteReportTypeRepositoryImpl implements RouteReportTypeRepository {

    /**
     * Starts with these three types in this order, and collectors receive this list as soon as
     * they subscribe.
     */
    public final StateFlowImpl reportType = StateFlowKt.MutableStateFlow(CollectionsKt__CollectionsKt.listOf(
            new RoutingQualityIssue$Type[]{NewReportTypes.INCIDENT_ON_ROAD,
                NewReportTypes.MAP_OR_ROUTING_ISSUE, NewReportTypes.ADD_NEW_PLACE}));
}
