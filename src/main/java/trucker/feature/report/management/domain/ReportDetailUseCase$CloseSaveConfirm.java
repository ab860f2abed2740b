package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.feature.report.management.data.CurrentReportRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$CloseSaveConfirm implements UseCase {
    public final CurrentReportRepository currentReportRepository;
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$CloseSaveConfirm(CurrentReportRepository currentReportRepository, ReportManagementNavigation navigation) {
        Intrinsics.checkNotNullParameter(currentReportRepository, "currentReportRepository");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.currentReportRepository = currentReportRepository;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Clears the current report before leaving, so the edits are dropped without being sent.
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        ((CurrentReportRepositoryImpl) this.currentReportRepository).values.setValue(null);
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // Uses the same navigation action as SaveAndReturn and DeleteAndReturn, so all three leave
        // the detail the same way.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 4));
        return Unit.INSTANCE;
    }
}
