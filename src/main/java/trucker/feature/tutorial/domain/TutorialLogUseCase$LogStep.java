/*
 * Logs a tutorial step as an analytics event: the input's ordinal selects one of four step events,
 * which is passed to the injected LogEvent use case. The Object overload is the generic UseCase
 * entry point; it casts, delegates and returns Unit.
 */
package trucker.feature.tutorial.domain;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.tutorial.model.TutorialStepEvent$Step1;
import trucker.feature.tutorial.model.TutorialStepEvent$Step2;
import trucker.feature.tutorial.model.TutorialStepEvent$Step3;
import trucker.feature.tutorial.model.TutorialStepEvent$Step4;
import trucker.library.architecture.domain.UseCase;

public final class TutorialLogUseCase$LogStep implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public TutorialLogUseCase$LogStep(AnalyticUseCase$LogEvent logAnalyticEvent) {
        logAnalyticEvent.getClass();
        this.logAnalyticEvent = logAnalyticEvent;
    }

    public void invoke(TutorialLogUseCase$LogStep$Input input) {
        input.getClass();
        // The mapping follows the declaration order of the input constants, so ordinal 2, for
        // example, logs TutorialStepEvent$Step3, and reordering the constants changes which event
        // each step logs.
        switch (input.ordinal()) {
            case 0:
                this.logAnalyticEvent.invoke(TutorialStepEvent$Step1.INSTANCE);
                return;
            case 1:
                this.logAnalyticEvent.invoke(TutorialStepEvent$Step2.INSTANCE);
                return;
            case 2:
                this.logAnalyticEvent.invoke(TutorialStepEvent$Step3.INSTANCE);
                return;
            case 3:
                this.logAnalyticEvent.invoke(TutorialStepEvent$Step4.INSTANCE);
                return;
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return;
        }
    }

    @Override
    public Object invoke(Object input) {
        // An argument of any other type fails this cast with ClassCastException.
        invoke((TutorialLogUseCase$LogStep$Input) input);
        return Unit.INSTANCE;
    }
}
