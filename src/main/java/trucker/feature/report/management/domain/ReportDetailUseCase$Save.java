package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.common.report.domain.RouteReportRepository;
import trucker.common.report.model.RoutingQualityReport;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$Save implements UseCase {
    public final CurrentReportRepository currentReportRepository;
    public final ReportManagementNavigation navigation;
    public final RouteReportRepository repository;

    public ReportDetailUseCase$Save(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation, RouteReportRepository repository) {
        Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.currentReportRepository = currentReportRepository;
        this.navigation = navigation;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        CurrentReportRepositoryImpl currentReportRepositoryImpl = (CurrentReportRepositoryImpl) this.currentReportRepository;
        RoutingQualityReport routingQualityReport = (RoutingQualityReport) currentReportRepositoryImpl.values.getValue();
        // With no current report, nothing is sent, but the navigation below still runs.
        if (routingQualityReport != null) {
            ((RouteReportRepositoryImpl) this.repository).send(routingQualityReport);
            // Writes the same report back, so it stays current. SaveAndReturn instead clears it
            // after sending.
            currentReportRepositoryImpl.values.setValue(routingQualityReport);
        }
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // The send result is not checked before navigating, so this runs whether or not the send
        // succeeds.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 10));
        return Unit.INSTANCE;
    }
}
