/*
 * Records that profile step 4 was filled by sending the ProfileStep4FilledEvent singleton to the
 * analytics logger; the Unit argument is unused and Unit is returned.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.profile.model.ProfileStep4FilledEvent;
import trucker.library.architecture.domain.UseCase;

public final class ProfileLoggerUseCase$LogStep4Filled implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public ProfileLoggerUseCase$LogStep4Filled(AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Every call sends the same singleton, so repeated calls log repeated identical events.
        this.logAnalyticEvent.invoke(ProfileStep4FilledEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
