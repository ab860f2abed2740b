/*
 * Logs a profile-open event: the Unit argument is ignored, the shared ProfileOpenEvent.INSTANCE
 * goes to the analytics logger, and Unit is returned.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.profile.model.ProfileOpenEvent;
import trucker.library.architecture.domain.UseCase;

public final class ProfileLoggerUseCase$LogProfileOpen implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public ProfileLoggerUseCase$LogProfileOpen(AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Nothing comes from the caller, so each call logs an identical event.
        this.logAnalyticEvent.invoke(ProfileOpenEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
