package trucker.feature.report.domain;

import kotlin.Unit;

import trucker.common.report.model.RoutingQualityIssue;
import trucker.feature.report.data.ReportCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportCandidateUseCase$Load implements UseCase {
    public final ReportCandidateRepository reportCandidateRepository;

    public ReportCandidateUseCase$Load(ReportCandidateRepository reportCandidateRepository) {
        // getClass() throws NullPointerException on null, so a missing repository fails here.
        reportCandidateRepository.getClass();
        this.reportCandidateRepository = reportCandidateRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Any other implementation throws ClassCastException; returns null while nothing is
        // stored.
        return (RoutingQualityIssue) ((ReportCandidateRepositoryImpl) reportCandidateRepository).values.getValue();
    }
}
