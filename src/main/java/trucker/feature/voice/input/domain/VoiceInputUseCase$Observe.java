/*
 * Builds a flow pipeline over activity events without starting it: the events channel is exposed
 * as a shared flow, filtered, mapped together with the controller, wrapped in SafeFlow, and
 * finally paired with a handler bound to the controller. The caller collects the returned flow and
 * so decides how long it runs.
 */
package trucker.feature.voice.input.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlySharedFlow;
import kotlinx.coroutines.flow.SafeFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.app.domain.NavigateScreenUseCase$Setup$invoke$$inlined$filter$1;
import trucker.feature.voice.input.device.VoiceInputControllerImpl;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.activity.device.ActivityQueueBinding$1;
import trucker.library.architecture.domain.UseCase;
import trucker.library.depot.data.StorageDepot$observe$$inlined$map$1;

public final class VoiceInputUseCase$Observe implements UseCase {
	public final VoiceInputController voiceInputController;

	public VoiceInputUseCase$Observe(VoiceInputController voiceInputController) {
		this.voiceInputController = voiceInputController;
	}

	@Override
	public final Object invoke(Unit input) {
		// Requires VoiceInputControllerImpl, and its events source must be ActivityEvents;
		// otherwise ClassCastException is thrown.
		VoiceInputControllerImpl controller = (VoiceInputControllerImpl) this.voiceInputController;
		ReadonlySharedFlow events = StateFlowKt.asSharedFlow(((ActivityEvents) controller.activityEventsSource).eventsChannel);
		NavigateScreenUseCase$Setup$invoke$$inlined$filter$1 filtered = new NavigateScreenUseCase$Setup$invoke$$inlined$filter$1(events,
				12);
		StorageDepot$observe$$inlined$map$1 mapped = new StorageDepot$observe$$inlined$map$1(10, filtered, controller);
		SafeFlow safeFlow = new SafeFlow(mapped, 16);
		ActivityQueueBinding$1 handler = new ActivityQueueBinding$1(controller, null, 11);
		// Returned rather than launched, unlike the volume Enable use case, so no scope is held
		// here.
		return new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(safeFlow, handler, 3);
	}
}
