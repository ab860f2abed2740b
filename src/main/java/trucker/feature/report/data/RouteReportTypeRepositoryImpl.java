/*
 * Holds, as a state flow, the list of report types that a route report can take.
 */
package trucker.feature.report.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.report.model.NewReportTypes;
import trucker.common.report.model.RoutingQualityIssue;
import trucker.feature.report.domain.RouteReportTypeRepository;

public final class RouteReportTypeRepositoryImpl implements RouteReportTypeRepository {

    /**
     * Starts with three types in a fixed order: incident on road, then map or routing issue, then
     * add new place; observers see this list until another list is set.
     */
    public final MutableStateFlow<List<RoutingQualityIssue.Type>> reportType = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(
            new RoutingQualityIssue.Type[]{NewReportTypes.INCIDENT_ON_ROAD,
                NewReportTypes.MAP_OR_ROUTING_ISSUE, NewReportTypes.ADD_NEW_PLACE}));
}
