package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

/**
 * Dismisses the remove confirmation by stepping back once. Nothing is deleted and the current
 * report is left as it is.
 */
public final class ReportDetailUseCase$CloseRemoveConfirm implements UseCase {
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$CloseRemoveConfirm(ReportManagementNavigation navigation) {
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        navigation.goBack();
        return Unit.INSTANCE;
    }
}
