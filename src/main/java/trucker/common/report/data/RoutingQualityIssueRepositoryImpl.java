package trucker.common.report.data;

import kotlin.collections.CollectionsKt__CollectionsKt;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.report.domain.RoutingQualityIssueRepository;
import trucker.common.report.model.ReportItems;
import trucker.common.report.model.RoutingQualityIssue;

public final class RoutingQualityIssueRepositoryImpl implements RoutingQualityIssueRepository {

    public static final RoutingQualityIssueRepositoryImpl$Companion Companion = new RoutingQualityIssueRepositoryImpl$Companion();

    /**
     * A StateFlow always holds a value, so readers get the initial list before any update.
     */
    public final StateFlowImpl values;

    public RoutingQualityIssueRepositoryImpl() {
        // Starts with a fixed ten-item list. Its order is the order collectors receive, with OTHER
        // between the routing items and the traffic items.
        this.values = StateFlowKt.MutableStateFlow(CollectionsKt__CollectionsKt.listOf(new RoutingQualityIssue[]{
                ReportItems.TURN_NOT_ALLOWED, ReportItems.ENTRY_NOT_ALLOWED, ReportItems.WRONG_HEIGHT,
                ReportItems.WRONG_DRIVING_DIRECTION, ReportItems.INCORRECT_JUNCTION, ReportItems.OTHER,
                ReportItems.TRAFFIC, ReportItems.ACCIDENT, ReportItems.POLICE, ReportItems.DANGER}));
    }
}
