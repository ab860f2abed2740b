/*
 * Turns volume control off: stops the scope that follows activity events, then queues a call
 * restoring the default stream and runs the queue.
 */
package trucker.feature.voice.domain;

import kotlin.Unit;

import kotlinx.coroutines.AwaitKt;

import trucker.feature.voice.device.VolumeControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;
import trucker.library.depot.data.IntMarshaller$$ExternalSyntheticLambda0;

public final class VolumeControlUseCase$Disable implements UseCase {
	public final VolumeController volumeController;

	public VolumeControlUseCase$Disable(VolumeController volumeController) {
		this.volumeController = volumeController;
	}

	@Override
	public final Object invoke(Unit input) {
		// Requires the VolumeControllerImpl implementation; any other VolumeController throws
		// ClassCastException here.
		VolumeControllerImpl controller = (VolumeControllerImpl) this.volumeController;
		// Cancelling first stops resume events from reapplying the music stream after the reset
		// below; the scope stays cancelled until Enable replaces it.
		AwaitKt.cancel(controller.volumeControlEnabledScope, null);
		ActivityQueue activityQueue = controller.activityQueue;
		// Integer.MIN_VALUE is the platform's "default stream type" value
		IntMarshaller$$ExternalSyntheticLambda0 action = new IntMarshaller$$ExternalSyntheticLambda0(Integer.MIN_VALUE,
				3);
		activityQueue.queue.add(action);
		activityQueue.processQueue();
		return Unit.INSTANCE;
	}
}
