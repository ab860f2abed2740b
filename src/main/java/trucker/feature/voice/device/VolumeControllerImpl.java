package trucker.feature.voice.device;

import kotlinx.coroutines.AwaitKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import trucker.feature.voice.domain.VolumeController;
import trucker.library.activity.device.ActivityEventsSource;
import trucker.library.activity.device.ActivityQueue;

/**
 * Volume control use cases cast VolumeController to this class and reach its fields directly.
 */
public final class VolumeControllerImpl implements VolumeController {
	public final ActivityEventsSource activityEventsSource;
	public final ActivityQueue activityQueue;
	/**
	 * Not final: Enable replaces this scope each time, because a cancelled scope cannot start new
	 * work.
	 */
	public ContextScope volumeControlEnabledScope;

	public VolumeControllerImpl(ActivityEventsSource activityEventsSource, ActivityQueue activityQueue) {
		this.activityEventsSource = activityEventsSource;
		this.activityQueue = activityQueue;
		DefaultScheduler scheduler = Dispatchers.Default;
		// Created up front so Disable can cancel it even if Enable never ran. CoroutineScope adds
		// its own Job, so cancel() takes effect.
		volumeControlEnabledScope = AwaitKt.CoroutineScope(MainDispatcherLoader.dispatcher.immediate);
	}
}
