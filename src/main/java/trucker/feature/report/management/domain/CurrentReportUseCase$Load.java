package trucker.feature.report.management.domain;

import kotlin.Unit;

import trucker.common.report.model.RoutingQualityReport;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class CurrentReportUseCase$Load implements UseCase {
    public final CurrentReportRepository currentReportRepository;

    public CurrentReportUseCase$Load(CurrentReportRepository currentReportRepository) {
        // getClass() throws NullPointerException on null, so a missing repository fails here.
        currentReportRepository.getClass();
        this.currentReportRepository = currentReportRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Any other implementation throws ClassCastException; returns null while no report is
        // stored.
        return (RoutingQualityReport) ((CurrentReportRepositoryImpl) currentReportRepository).values.getValue();
    }
}
