/*
 * Passes each app intent event to the shared analytics logger; the event carries its scheme and
 * whether it can be handled.
 */
package trucker.app.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.model.AppIntentEvent;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.library.architecture.domain.UseCase;

public final class AppLoggerUseCase$LogIntent implements UseCase {

    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public AppLoggerUseCase$LogIntent(AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.logAnalyticEvent = Objects.requireNonNull(
                logAnalyticEvent,
                "logAnalyticEvent is null"
        );
    }

    @Override
    public final Object invoke(Object input) {
        // Input must be an AppIntentEvent; any other type fails with ClassCastException before
        // anything is logged.
        AppIntentEvent appIntentEvent = (AppIntentEvent) input;
        logAnalyticEvent.invoke(appIntentEvent); // Log as the above types implements AnalyticEvent
        // Unit marks that no value is produced.
        return Unit.INSTANCE;
    }
}
