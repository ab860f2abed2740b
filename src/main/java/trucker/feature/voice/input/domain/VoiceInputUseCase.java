/*
 * Turns activity results into a flow of spoken texts. It keeps only the ActivityResult events of
 * the shared activity event flow, lets the controller extract the text from each one, and logs
 * each text as it passes.
 */
package trucker.feature.voice.input.domain;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.feature.voice.input.device.VoiceInputControllerImpl;
import trucker.library.activity.device.ActivityEvent;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.architecture.domain.UseCase;

public final class VoiceInputUseCase {

    private VoiceInputUseCase() {
    }

    public static final class Observe implements UseCase {
        public final VoiceInputController voiceInputController;

        public Observe(VoiceInputController voiceInputController) {
            this.voiceInputController = voiceInputController;
        }

        @Override
        public final Object invoke(Unit input) {
            // The cast requires the bound VoiceInputController to be VoiceInputControllerImpl; any
            // other implementation throws ClassCastException.
            VoiceInputControllerImpl controller = (VoiceInputControllerImpl) this.voiceInputController;
            // A read-only view of the events channel, so this use case cannot emit into it.
            Flow<ActivityEvent> events = FlowKt.asSharedFlow(((ActivityEvents) controller.getActivityEventsSource()).eventsChannel);
            // Other activity events, such as start and stop, are dropped here.
            Flow<ActivityEvent> results = FlowKt.filter(events, (event, continuation) -> event instanceof ActivityEvent.ActivityResult);
            Flow<String> texts = FlowKt.map(results, (event, continuation) -> controller.spokenText((ActivityEvent.ActivityResult) event));
            // Returns the flow unstarted. Filtering, mapping through the controller and logging run
            // only when a caller collects it, and again for each collector.
            return FlowKt.onEach(texts, (text, continuation) -> {
                controller.log(text);
                return Unit.INSTANCE;
            });
        }
    }
}
