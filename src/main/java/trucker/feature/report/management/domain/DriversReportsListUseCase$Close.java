/*
 * Use case that closes the drivers' reports list by asking navigation to go back, then returns
 * Unit.
 */
package trucker.feature.report.management.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class DriversReportsListUseCase$Close implements UseCase {
    public final ReportManagementNavigation navigation;

    public DriversReportsListUseCase$Close(ReportManagementNavigation navigation) {
        navigation.getClass();
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        // A null Unit is rejected first; the navigation is then cast to Navigation, so another
        // ReportManagementNavigation implementation throws ClassCastException.
        unit.getClass();
        ((Navigation) navigation).goBack();
        return Unit.INSTANCE;
    }
}
