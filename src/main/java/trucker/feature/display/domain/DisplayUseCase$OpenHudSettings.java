/*
 * Logs a HudSettingsOpenedEvent and then navigates through the app's Navigation. It takes and
 * returns Unit.
 */
package trucker.feature.display.domain;

import androidx.annotation.NonNull;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.hud.model.HudSettingsOpenedEvent;
import trucker.library.architecture.domain.UseCase;

public final class DisplayUseCase$OpenHudSettings implements UseCase<Unit, Unit> {

    public final DisplayNavigation navigation;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public DisplayUseCase$OpenHudSettings(@NonNull DisplayNavigation navigation, @NonNull AnalyticUseCase$LogEvent logAnalyticEvent) {
        super();

        this.navigation = navigation;
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @NonNull
    @Override
    public Unit invoke(@NonNull Unit param) {
        // Logging comes first, so the event is recorded even if the cast or the navigation below
        // throws.
        logAnalyticEvent.invoke(HudSettingsOpenedEvent.INSTANCE);

        // Requires the injected DisplayNavigation to be a trucker.app.device.Navigation; any other
        // implementation throws ClassCastException here, after the event has been logged.
        final var navigation = (Navigation) this.navigation;

        navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 11));

        return Unit.INSTANCE;
    }

}
