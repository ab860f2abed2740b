/*
 * Leaves the current screen: the profile-from-notification flag is cleared in the repository, then
 * navigation goes back, and Unit is returned.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.common.profile.data.ProfileRepositoryImpl;
import trucker.common.profile.domain.DriverProfileNavigation;
import trucker.common.profile.domain.ProfileUseCase$SetProfileFromNotification;
import trucker.library.architecture.domain.UseCase;

public final class ProfileUseCase$Exit implements UseCase {
    public final ProfileUseCase$SetProfileFromNotification setProfileFromNotification;
    public final DriverProfileNavigation navigation;

    public ProfileUseCase$Exit(ProfileUseCase$SetProfileFromNotification setProfileFromNotification, DriverProfileNavigation navigation) {
        this.setProfileFromNotification = setProfileFromNotification;
        this.navigation = navigation;
    }

    /**
     * The flag is cleared before going back, reached by casting the setter's repository to
     * ProfileRepositoryImpl; if that cast fails, ClassCastException is thrown before goBack runs,
     * and navigation must likewise be a Navigation.
     */
    @Override
    public final Object invoke(Unit unit) {
        ((ProfileRepositoryImpl) this.setProfileFromNotification.repository).profileFromNotification = false;
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
