package trucker.feature.report.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.report.domain.ReportCandidateRepository;

public final class ReportCandidateRepositoryImpl implements ReportCandidateRepository {

    /**
     * Holds null until ReportCandidateUseCase$Store sets a value.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
