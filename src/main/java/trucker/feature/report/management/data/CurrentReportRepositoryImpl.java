package trucker.feature.report.management.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.report.management.domain.CurrentReportRepository;

public final class CurrentReportRepositoryImpl implements CurrentReportRepository {

    /**
     * Holds null until CurrentReportUseCase$Update stores a report.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
