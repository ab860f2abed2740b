package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$OpenSaveConfirm implements UseCase {
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$OpenSaveConfirm(ReportManagementNavigation navigation) {
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // Only navigates to the save confirmation. Nothing is sent here, and CloseSaveConfirm
        // dismisses it and clears the current report.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 24));
        return Unit.INSTANCE;
    }
}
