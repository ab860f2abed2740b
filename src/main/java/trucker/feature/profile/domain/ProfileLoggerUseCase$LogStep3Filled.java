/*
 * Records that profile step 3 was filled by sending the ProfileStep3FilledEvent singleton to the
 * analytics logger; the Unit argument is unused and Unit is returned.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.profile.model.ProfileStep3FilledEvent;
import trucker.library.architecture.domain.UseCase;

public final class ProfileLoggerUseCase$LogStep3Filled implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public ProfileLoggerUseCase$LogStep3Filled(AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Every call sends the same singleton, so repeated calls log repeated identical events.
        this.logAnalyticEvent.invoke(ProfileStep3FilledEvent.INSTANCE);
        return Unit.INSTANCE;
    }
}
