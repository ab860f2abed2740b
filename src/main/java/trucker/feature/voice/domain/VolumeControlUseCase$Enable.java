/*
 * Turns volume control on: queues and runs an activity action at once, then replaces the
 * controller's event scope with a fresh one on the main immediate dispatcher and launches in it a
 * flow over activity events paired with a handler bound to the controller.
 */
package trucker.feature.voice.domain;

import kotlin.Unit;

import kotlinx.coroutines.AwaitKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlySharedFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import trucker.feature.voice.device.VolumeControllerImpl;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.activity.device.ActivityQueueBinding$1;
import trucker.library.architecture.domain.UseCase;
import trucker.library.depot.data.IntMarshaller$$ExternalSyntheticLambda0;

public final class VolumeControlUseCase$Enable implements UseCase {
	public final VolumeController volumeController;

	public VolumeControlUseCase$Enable(VolumeController volumeController) {
		this.volumeController = volumeController;
	}

	@Override
	public final Object invoke(Unit input) {
		// Requires the VolumeControllerImpl implementation, and its events source must be
		// ActivityEvents, or ClassCastException is thrown.
		VolumeControllerImpl controller = (VolumeControllerImpl) this.volumeController;
		ActivityQueue activityQueue = controller.activityQueue;
		IntMarshaller$$ExternalSyntheticLambda0 action = new IntMarshaller$$ExternalSyntheticLambda0(3, 3);
		activityQueue.queue.add(action);
		activityQueue.processQueue();
		// Restart the scope that follows activity events while volume control is enabled
		AwaitKt.cancel(controller.volumeControlEnabledScope, null);
		DefaultScheduler scheduler = Dispatchers.Default;
		// A cancelled scope cannot run new coroutines, so a new one is created; calling Enable
		// twice leaves only the latest collector alive.
		controller.volumeControlEnabledScope = AwaitKt.CoroutineScope(MainDispatcherLoader.dispatcher.immediate);
		ReadonlySharedFlow events = StateFlowKt.asSharedFlow(((ActivityEvents) controller.activityEventsSource).eventsChannel);
		ActivityQueueBinding$1 eventHandler = new ActivityQueueBinding$1(controller, null, 10);
		// The flow runs until this scope is cancelled, by Disable or by the next Enable.
		StateFlowKt.launchIn(new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(events, eventHandler, 3),
				controller.volumeControlEnabledScope);
		return Unit.INSTANCE;
	}
}
