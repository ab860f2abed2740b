package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$OpenRemoveConfirm implements UseCase {
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$OpenRemoveConfirm(ReportManagementNavigation navigation) {
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // Only navigates to the remove confirmation. Nothing is deleted here, and
        // CloseRemoveConfirm dismisses it with a plain goBack.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 5));
        return Unit.INSTANCE;
    }
}
