/*
 * Forwards each app open event to the shared analytics logger and returns Unit, as its use case
 * interface takes and returns plain objects.
 */
package trucker.app.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.model.AppEvent$Open;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.library.architecture.domain.UseCase;

public final class AppLoggerUseCase$LogEvent implements UseCase {

    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public AppLoggerUseCase$LogEvent(AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.logAnalyticEvent = Objects.requireNonNull(
                logAnalyticEvent,
                "logAnalyticEvent is null"
        );
    }

    @Override
    public final Object invoke(Object input) {
        // Input must be an AppEvent$Open; any other type throws ClassCastException here.
        AppEvent$Open appEvent = (AppEvent$Open) input;
        logAnalyticEvent.invoke(appEvent);
        return Unit.INSTANCE;
    }
}
