/*
 * Keeps the report items offered for routing issues in a MutableStateFlow, so collectors get the
 * current list at once. Each instance starts from the same ten items.
 */
package trucker.common.report.data;

import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.report.domain.RoutingQualityIssueRepository;
import trucker.common.report.model.ReportItems;
import trucker.common.report.model.RoutingQualityIssue;

public final class RoutingQualityIssueRepositoryImpl implements RoutingQualityIssueRepository {

    /**
     * A single shared instance of the empty nested Companion, holding no state.
     */
    public static final Companion Companion = new Companion();

    /**
     * Only replacing the flow's value changes the list, since Arrays.asList returns a fixed-size
     * list.
     */
    public final MutableStateFlow<List<RoutingQualityIssue>> values;

    public RoutingQualityIssueRepositoryImpl() {
        // Order is kept as written: five routing faults, OTHER, then four road events such as
        // TRAFFIC and POLICE.
        this.values = StateFlowKt.MutableStateFlow(Arrays.asList(new RoutingQualityIssue[]{
                ReportItems.TURN_NOT_ALLOWED, ReportItems.ENTRY_NOT_ALLOWED, ReportItems.WRONG_HEIGHT,
                ReportItems.WRONG_DRIVING_DIRECTION, ReportItems.INCORRECT_JUNCTION, ReportItems.OTHER,
                ReportItems.TRAFFIC, ReportItems.ACCIDENT, ReportItems.POLICE, ReportItems.DANGER}));
    }

    public static final class Companion {

    }
}
