package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

/**
 * Dismisses the updated dialog by stepping back once. It neither reads nor changes the current
 * report.
 */
public final class ReportDetailUseCase$CloseUpdatedDialog implements UseCase {
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$CloseUpdatedDialog(ReportManagementNavigation navigation) {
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
