/*
 * Ends profile filling. Finish always logs a full-profile event, logs a job-offer event and clears
 * the from-notification flag only when that flag is set, and then goes to the driver profile.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.profile.domain.DriverProfileUseCase;
import trucker.common.profile.domain.ProfileUseCase;
import trucker.feature.profile.model.JobOfferProfileFilledEvent;
import trucker.feature.profile.model.ProfileFilledEvent;
import trucker.library.architecture.domain.UseCase;

public final class ProfileFinishUseCase {

    /**
     * Serves only as a namespace for Finish.
     */
    private ProfileFinishUseCase() {
    }

    /**
     * Holds what finishing the profile needs: driver-profile navigation, the getter and setter for the
     * from-notification flag, the profile-filled logger and the analytics logger.
     */
    public static final class Finish implements UseCase {
        public final DriverProfileUseCase.GoToDriverProfile goToDriverProfile;
        public final ProfileUseCase.ProfileFromNotification profileFromNotification;
        public final ProfileUseCase.SetProfileFromNotification setProfileFromNotification;
        public final ProfileLoggerUseCase.LogProfileFilled logProfileFilled;
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        /**
         * No argument is null-checked, so a null dependency fails only inside invoke.
         */
        public Finish(DriverProfileUseCase.GoToDriverProfile goToDriverProfile, ProfileUseCase.ProfileFromNotification profileFromNotification, ProfileUseCase.SetProfileFromNotification setProfileFromNotification, ProfileLoggerUseCase.LogProfileFilled logProfileFilled, AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.goToDriverProfile = goToDriverProfile;
            this.profileFromNotification = profileFromNotification;
            this.setProfileFromNotification = setProfileFromNotification;
            this.logProfileFilled = logProfileFilled;
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Unit unit) {
            java.util.Objects.requireNonNull(unit);
            // The full event goes through the logger's own logAnalyticEvent field; this class's
            // logAnalyticEvent carries only the job-offer event.
            this.logProfileFilled.logAnalyticEvent.invoke(ProfileFilledEvent.Full.INSTANCE);
            // With the flag true, one call logs Full and JobOffer, sets the flag false and
            // navigates; the next call finds false and logs only Full before navigating.
            if (this.profileFromNotification.invoke(Unit.INSTANCE)) {
                this.logAnalyticEvent.invoke(JobOfferProfileFilledEvent.INSTANCE);
                // Clearing the flag after logging stops a later Finish from logging the job-offer
                // event again.
                this.setProfileFromNotification.invoke(false);
            }
            // Runs in both branches and comes last, after every event has been logged.
            this.goToDriverProfile.invoke(Unit.INSTANCE);
            return Unit.INSTANCE;
        }
    }
}
