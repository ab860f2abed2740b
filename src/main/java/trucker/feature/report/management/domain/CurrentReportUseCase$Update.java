package trucker.feature.report.management.domain;

import kotlin.Unit;

import trucker.common.report.model.RoutingQualityReport;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class CurrentReportUseCase$Update implements UseCase {
    public final CurrentReportRepository currentReportRepository;

    public CurrentReportUseCase$Update(CurrentReportRepository currentReportRepository) {
        currentReportRepository.getClass();
        this.currentReportRepository = currentReportRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // The argument is the report to store despite the Unit type; other classes throw
        // ClassCastException, and null resets it.
        RoutingQualityReport report = (RoutingQualityReport) (Object) unit;
        ((CurrentReportRepositoryImpl) currentReportRepository).values.setValue(report);
        return Unit.INSTANCE;
    }
}
