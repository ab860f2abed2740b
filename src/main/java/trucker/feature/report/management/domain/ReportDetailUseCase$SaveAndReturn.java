package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.common.report.data.RouteReportRepositoryImpl;
import trucker.common.report.domain.RouteReportRepository;
import trucker.common.report.model.RoutingQualityReport;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$SaveAndReturn implements UseCase {
    public final CurrentReportRepository currentReportRepository;
    public final ReportManagementNavigation navigation;
    public final RouteReportRepository repository;

    public ReportDetailUseCase$SaveAndReturn(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation, RouteReportRepository repository) {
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
        // With no current report, nothing is sent, but navigation and clearing still happen.
        if (routingQualityReport != null) {
            ((RouteReportRepositoryImpl) this.repository).send(routingQualityReport);
        }
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // Uses the same navigation action as DeleteAndReturn and CloseSaveConfirm.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 4));
        // Must come after the read above. Clearing first would leave nothing to send.
        currentReportRepositoryImpl.values.setValue(null);
        return Unit.INSTANCE;
    }
}
