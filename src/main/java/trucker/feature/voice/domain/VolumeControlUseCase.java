/*
 * Enable and Disable switch which audio stream the hardware volume keys adjust for the current
 * activity, and start or stop following activity events. Both cast the controller to
 * VolumeControllerImpl, add a lambda to its ActivityQueue and call processQueue, which the
 * activity module also calls when an activity starts. Enable also replaces
 * volumeControlEnabledScope with a fresh main-thread scope whose collector forwards each activity
 * event to onActivityEvent. Disable cancels that scope.
 */
package trucker.feature.voice.domain;

import android.media.AudioManager;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.feature.voice.device.VolumeControllerImpl;
import trucker.library.activity.device.ActivityEvent;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class VolumeControlUseCase {

    private VolumeControlUseCase() {
    }

    public static final class Disable implements UseCase {
        public final VolumeController volumeController;

        public Disable(VolumeController volumeController) {
            this.volumeController = volumeController;
        }

        @Override
        public final Object invoke(Unit input) {
            VolumeControllerImpl controller = (VolumeControllerImpl) this.volumeController;
            // Cancelling first stops the onActivityEvent calls before the stream is handed back.
            CoroutineScopeKt.cancel(controller.volumeControlEnabledScope, null);
            ActivityQueue activityQueue = controller.activityQueue;
            // USE_DEFAULT_STREAM_TYPE gives the volume keys back to the platform.
            activityQueue.getQueue().add(activity -> {
                activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                return Unit.INSTANCE;
            });
            activityQueue.processQueue();
            return Unit.INSTANCE;
        }
    }

    public static final class Enable implements UseCase {
        public final VolumeController volumeController;

        public Enable(VolumeController volumeController) {
            this.volumeController = volumeController;
        }

        @Override
        public final Object invoke(Unit input) {
            VolumeControllerImpl controller = (VolumeControllerImpl) this.volumeController;
            ActivityQueue activityQueue = controller.activityQueue;
            activityQueue.getQueue().add(activity -> {
                // STREAM_MUSIC makes the volume keys adjust media volume while this activity is
                // shown.
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                return Unit.INSTANCE;
            });
            activityQueue.processQueue();
            // Restart the scope that follows activity events while volume control is enabled
            CoroutineScopeKt.cancel(controller.volumeControlEnabledScope, null);
            // A fresh scope is needed because work launched in a cancelled scope is cancelled at
            // once. Main.immediate runs the collector without a re-dispatch when it is already on
            // the main thread.
            controller.volumeControlEnabledScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate());
            // Collectors see only events emitted after they subscribe, plus whatever the shared flow
            // replays. Launched into the new scope so Disable, or the next Enable, can stop it. This
            // keeps at most one collector running.
            Flow<ActivityEvent> events = FlowKt.asSharedFlow(((ActivityEvents) controller.activityEventsSource).eventsChannel);
            // The Job that launchIn returns is not kept, so cancelling the scope is the only way
            // to stop this collection.
            FlowKt.launchIn(FlowKt.onEach(events, (event, continuation) -> {
                controller.onActivityEvent(event);
                return Unit.INSTANCE;
            }), controller.volumeControlEnabledScope);
            return Unit.INSTANCE;
        }
    }
}
