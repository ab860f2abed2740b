/*
 * Two use cases hand app events to the shared analytic logger. LogEvent takes the app-open event
 * and LogIntent an intent event. Each forwards its input unchanged to the AnalyticUseCase.LogEvent
 * it was built with, then returns Unit.
 */
package trucker.app.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.model.AppEvent;
import trucker.app.model.AppIntentEvent;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.library.architecture.domain.UseCase;

public final class AppLoggerUseCase {

    /**
     * The class only holds the two nested use cases, and the private constructor keeps it from
     * being instantiated.
     */
    private AppLoggerUseCase() {
    }

    public static final class LogEvent implements UseCase<AppEvent.Open, Unit> {

        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogEvent(AnalyticUseCase.LogEvent logAnalyticEvent) {
            // Rejects a null analytic logger at construction, with a message naming the missing
            // argument.
            this.logAnalyticEvent = Objects.requireNonNull(
                    logAnalyticEvent,
                    "logAnalyticEvent is null"
            );
        }

        @Override
        public final Unit invoke(AppEvent.Open appEvent) {
            // An exception thrown by the analytic logger reaches the caller, since nothing here
            // catches it.
            logAnalyticEvent.invoke(appEvent);
            return Unit.INSTANCE;
        }
    }

    public static final class LogIntent implements UseCase<AppIntentEvent, Unit> {

        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogIntent(AnalyticUseCase.LogEvent logAnalyticEvent) {
            // As in LogEvent, a null logger fails here at construction and not on the first event.
            this.logAnalyticEvent = Objects.requireNonNull(
                    logAnalyticEvent,
                    "logAnalyticEvent is null"
            );
        }

        @Override
        public final Unit invoke(AppIntentEvent appIntentEvent) {
            logAnalyticEvent.invoke(appIntentEvent); // Log as the above types implements AnalyticEvent
            // Always returns Unit.INSTANCE; logging is the only effect.
            return Unit.INSTANCE;
        }
    }
}
