/*
 * Stores one routing quality issue as a mutable state flow that starts at null; the report use
 * cases cast to this class and read the flow directly.
 */
package trucker.feature.report.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.report.model.RoutingQualityIssue;
import trucker.feature.report.domain.ReportCandidateRepository;

public final class ReportCandidateRepositoryImpl implements ReportCandidateRepository {

    public final MutableStateFlow<RoutingQualityIssue> values = StateFlowKt.MutableStateFlow(null);
}
