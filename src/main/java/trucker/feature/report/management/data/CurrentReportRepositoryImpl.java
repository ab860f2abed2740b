/*
 * Keeps the report currently being managed as a mutable state flow that starts at null;
 * CurrentReportUseCase$Observe casts to this class to read it.
 */
package trucker.feature.report.management.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.report.model.RoutingQualityReport;
import trucker.feature.report.management.domain.CurrentReportRepository;

public final class CurrentReportRepositoryImpl implements CurrentReportRepository {

    public final MutableStateFlow<RoutingQualityReport> values = StateFlowKt.MutableStateFlow(null);
}
