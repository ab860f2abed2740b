/*
 * Use case that hands callers a read-only state flow of the stored report candidate, which is null
 * until one is set.
 */
package trucker.feature.report.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.report.data.ReportCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportCandidateUseCase$Observe implements UseCase {
    public final ReportCandidateRepository reportCandidateRepository;

    public ReportCandidateUseCase$Observe(ReportCandidateRepository reportCandidateRepository) {
        // getClass on the argument throws NullPointerException at once when it is null, so a
        // missing repository fails at construction.
        reportCandidateRepository.getClass();
        this.reportCandidateRepository = reportCandidateRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast makes any other ReportCandidateRepository implementation fail with
        // ClassCastException; asStateFlow gives a view with no setter, so callers can observe but
        // not change the candidate.
        return StateFlowKt.asStateFlow(((ReportCandidateRepositoryImpl) reportCandidateRepository).values);
    }
}
