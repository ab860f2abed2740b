/*
 * Keeps the media stream bound to the volume keys: on each activity resume it queues a call that
 * sets the activity's volume control stream to music, then runs the queue. The coroutine scope
 * field is cancelled and replaced by the Enable and Disable use cases.
 */
package trucker.feature.voice.device;

import android.media.AudioManager;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import trucker.feature.voice.domain.VolumeController;
import trucker.library.activity.device.ActivityEvent;
import trucker.library.activity.device.ActivityEventsSource;
import trucker.library.activity.device.ActivityQueue;

public final class VolumeControllerImpl implements VolumeController {
	public final ActivityEventsSource activityEventsSource;
	public final ActivityQueue activityQueue;
	public CoroutineScope volumeControlEnabledScope;

	public VolumeControllerImpl(ActivityEventsSource activityEventsSource, ActivityQueue activityQueue) {
		this.activityEventsSource = activityEventsSource;
		this.activityQueue = activityQueue;
		volumeControlEnabledScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate());
	}

	public void onActivityEvent(ActivityEvent event) {
		// Only resume events act; each resume queues the call again, so every newly resumed
		// activity gets the setting.
		if (event instanceof ActivityEvent.ActivityResume) {
			activityQueue.getQueue().add(activity -> {
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				return Unit.INSTANCE;
			});
			activityQueue.processQueue();
		}
	}
}
