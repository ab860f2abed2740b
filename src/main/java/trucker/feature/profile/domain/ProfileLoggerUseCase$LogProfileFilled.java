/*
 * Logs the profile-filled event handed to it by passing it unchanged to the injected analytics
 * logger, then returns Unit.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.profile.model.ProfileFilledEvent;
import trucker.library.architecture.domain.UseCase;

public final class ProfileLoggerUseCase$LogProfileFilled implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public ProfileLoggerUseCase$LogProfileFilled(AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Object input) {
        // The input must be a ProfileFilledEvent; any other type throws ClassCastException before
        // anything is logged.
        ProfileFilledEvent param = (ProfileFilledEvent) input;
        this.logAnalyticEvent.invoke(param);
        return Unit.INSTANCE;
    }
}
