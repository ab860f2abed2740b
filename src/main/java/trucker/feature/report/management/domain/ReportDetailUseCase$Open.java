package trucker.feature.report.management.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.library.architecture.domain.UseCase;

public final class ReportDetailUseCase$Open implements UseCase {
    public final ReportManagementNavigation navigation;

    public ReportDetailUseCase$Open(ReportManagementNavigation navigation) {
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<unused var>");
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // Opens the detail through withNavController. Unlike the save and delete cases, this
        // neither reads nor sets the current report.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 0));
        return Unit.INSTANCE;
    }
}
