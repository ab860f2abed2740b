/*
 * Turns profile screen milestones into analytics events: each of the six use cases forwards one
 * event to its AnalyticUseCase.LogEvent and returns Unit. LogProfileFilled passes on the event its
 * caller built, while the others ignore their input and send a fixed singleton event. Calling one
 * twice logs twice, since nothing here deduplicates.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.feature.profile.model.ProfileFilledEvent;
import trucker.library.architecture.domain.UseCase;
import trucker.feature.profile.model.ProfileOpenEvent;
import trucker.feature.profile.model.ProfileStep3FilledEvent;
import trucker.feature.profile.model.ProfileStep4FilledEvent;
import trucker.feature.profile.model.ProfileStep5FilledEvent;
import trucker.feature.profile.model.ProfileStep6FilledEvent;

public final class ProfileLoggerUseCase {

    private ProfileLoggerUseCase() {
    }

    public static final class LogProfileFilled implements UseCase {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        /**
         * No null check is made here, so a missing LogEvent shows up only when invoke runs, as
         * NullPointerException.
         */
        public LogProfileFilled(AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Object input) {
            // Input is the raw Object of the untyped UseCase; anything but a ProfileFilledEvent
            // throws ClassCastException, while null passes the cast and reaches LogEvent as is.
            ProfileFilledEvent param = (ProfileFilledEvent) input;
            this.logAnalyticEvent.invoke(param);
            return Unit.INSTANCE;
        }
    }

    public static final class LogProfileOpen implements UseCase {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogProfileOpen(AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Unit unit) {
            // The unit argument is never read, so a null passed here still logs the open event.
            this.logAnalyticEvent.invoke(ProfileOpenEvent.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    public static final class LogStep3Filled implements UseCase {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogStep3Filled(AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Unit unit) {
            // Steps 3 through 6 each log their own event object; which screen calls which is left
            // to the caller.
            this.logAnalyticEvent.invoke(ProfileStep3FilledEvent.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    public static final class LogStep4Filled implements UseCase {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogStep4Filled(AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Unit unit) {
            // Same pattern as the other step loggers: only the event instance differs.
            this.logAnalyticEvent.invoke(ProfileStep4FilledEvent.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    public static final class LogStep5Filled implements UseCase {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogStep5Filled(AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Unit unit) {
            this.logAnalyticEvent.invoke(ProfileStep5FilledEvent.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    public static final class LogStep6Filled implements UseCase {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogStep6Filled(AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Object invoke(Unit unit) {
            this.logAnalyticEvent.invoke(ProfileStep6FilledEvent.INSTANCE);
            return Unit.INSTANCE;
        }
    }
}
