/*
 * Logs the CheapestFuelBannerEvent$Show analytics event each time it is invoked. It passes that
 * singleton to the injected AnalyticUseCase$LogEvent and returns Unit.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.route.selection.model.CheapestFuelBannerEvent$Show;
import trucker.library.architecture.domain.UseCase;

public final class CheapestFuelBannerUseCase$LogShowFuelCard implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public CheapestFuelBannerUseCase$LogShowFuelCard(AnalyticUseCase$LogEvent logAnalyticEvent) {
        // getClass() here only forces a NullPointerException when the logger is null.
        logAnalyticEvent.getClass();
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        this.logAnalyticEvent.invoke(CheapestFuelBannerEvent$Show.INSTANCE);
        return Unit.INSTANCE;
    }
}
