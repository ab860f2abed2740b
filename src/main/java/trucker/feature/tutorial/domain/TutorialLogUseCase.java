/*
 * LogStep turns a tutorial step into its analytic event. The typed invoke maps each Input constant
 * to the matching TutorialStepEvent and logs it. The raw UseCase invoke casts its argument to
 * Input, delegates to the typed invoke and returns Unit.
 */
package trucker.feature.tutorial.domain;

import kotlin.Unit;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.feature.tutorial.model.TutorialStepEvent;
import trucker.library.architecture.domain.UseCase;
import trucker.library.error.Errors;

public final class TutorialLogUseCase {

    private TutorialLogUseCase() {
    }

    public static final class LogStep implements UseCase {

        /** The tutorial steps, in the order they are shown. */
        public enum Input {
            STEP1,
            STEP2,
            STEP3,
            STEP4
        }

        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public LogStep(AnalyticUseCase.LogEvent logAnalyticEvent) {
            // Calling getClass() on null throws NullPointerException, so a null LogEvent is
            // refused at construction.
            logAnalyticEvent.getClass();
            this.logAnalyticEvent = logAnalyticEvent;
        }

        public void invoke(Input input) {
            input.getClass();
            // The switch goes by ordinal, so reordering or inserting Input constants changes which
            // event is logged: STEP1 is ordinal 0 and logs Step1.
            switch (input.ordinal()) {
                case 0:
                    this.logAnalyticEvent.invoke(TutorialStepEvent.Step1.INSTANCE);
                    return;
                case 1:
                    this.logAnalyticEvent.invoke(TutorialStepEvent.Step2.INSTANCE);
                    return;
                case 2:
                    this.logAnalyticEvent.invoke(TutorialStepEvent.Step3.INSTANCE);
                    return;
                case 3:
                    this.logAnalyticEvent.invoke(TutorialStepEvent.Step4.INSTANCE);
                    return;
                // This branch is unreachable with four constants. It is reached only if Input
                // gains a constant without a case here.
                default:
                    Errors.noWhenBranch();
                    return;
            }
        }

        @Override
        public Object invoke(Object input) {
            // An argument that is not an Input throws ClassCastException here. A null argument
            // passes the cast and throws at getClass in the typed invoke.
            invoke((Input) input);
            return Unit.INSTANCE;
        }
    }
}
