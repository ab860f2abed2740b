package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

/**
 * Closes the report detail by stepping back once in navigation. The cast means any navigation
 * passed in must be a Navigation.
 */
public final class ReportDetailUseCase$CloseDetail implements UseCase {
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$CloseDetail(ReportManagementNavigation navigation) {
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
