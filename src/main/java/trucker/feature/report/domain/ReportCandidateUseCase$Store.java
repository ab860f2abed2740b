package trucker.feature.report.domain;

import kotlin.Unit;

import trucker.common.report.model.RoutingQualityIssue;
import trucker.feature.report.data.ReportCandidateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportCandidateUseCase$Store implements UseCase {
    public final ReportCandidateRepository reportCandidateRepository;

    public ReportCandidateUseCase$Store(ReportCandidateRepository reportCandidateRepository) {
        reportCandidateRepository.getClass();
        this.reportCandidateRepository = reportCandidateRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // The argument is the issue to store despite the Unit type; other classes throw
        // ClassCastException, and null resets the candidate.
        RoutingQualityIssue issue = (RoutingQualityIssue) (Object) unit;
        ((ReportCandidateRepositoryImpl) reportCandidateRepository).values.setValue(issue);
        return Unit.INSTANCE;
    }
}
