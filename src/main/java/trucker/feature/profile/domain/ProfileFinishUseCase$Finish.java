/*
 * A UseCase over Unit built with five collaborators, each kept in a final field: a driver-profile
 * navigation use case, a reader and a setter of the profile-from-notification flag, the
 * profile-filled logger and the analytics event logger.
 */
package trucker.feature.profile.domain;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.profile.domain.DriverProfileUseCase$GoToDriverProfile;
import trucker.common.profile.domain.ProfileUseCase$ProfileFromNotification;
import trucker.common.profile.domain.ProfileUseCase$SetProfileFromNotification;
import trucker.library.architecture.domain.UseCase;

public final class ProfileFinishUseCase$Finish implements UseCase {
    public final DriverProfileUseCase$GoToDriverProfile goToDriverProfile;
    public final ProfileUseCase$ProfileFromNotification profileFromNotification;
    /**
     * The same setter type whose repository ProfileUseCase$Exit casts to ProfileRepositoryImpl to
     * reset the flag to false.
     */
    public final ProfileUseCase$SetProfileFromNotification setProfileFromNotification;
    /**
     * This logger forwards a ProfileFilledEvent to its own AnalyticUseCase$LogEvent, so analytics
     * can be reached through it or directly through logAnalyticEvent.
     */
    public final ProfileLoggerUseCase$LogProfileFilled logProfileFilled;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public ProfileFinishUseCase$Finish(DriverProfileUseCase$GoToDriverProfile goToDriverProfile, ProfileUseCase$ProfileFromNotification profileFromNotification, ProfileUseCase$SetProfileFromNotification setProfileFromNotification, ProfileLoggerUseCase$LogProfileFilled logProfileFilled, AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.goToDriverProfile = goToDriverProfile;
        this.profileFromNotification = profileFromNotification;
        this.setProfileFromNotification = setProfileFromNotification;
        this.logProfileFilled = logProfileFilled;
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unit) {
        ObjectListKt$$ExternalSyntheticOutline0.m(unit);
        throw null;
    }
}
