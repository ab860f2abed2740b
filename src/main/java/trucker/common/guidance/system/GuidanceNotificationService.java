/*
 * Keeps a location-type foreground service running for as long as the guidance view model asks for
 * a notification. onCreate collects the view model's states in the lifecycle scope and skips
 * leading Init states. Each Notification state starts or refreshes the foreground notification
 * built by GuidanceNotificationFormat, and any other state removes it and stops the service. Both
 * collaborators come from Koin through Inject the first time they are used. A SecurityException or
 * ForegroundServiceStartNotAllowedException along the way is logged and stops the service, while
 * other runtime exceptions propagate.
 */
package trucker.common.guidance.system;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleService;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.guidance.presentation.GuidanceNotificationViewModel;
import trucker.library.logging.AppLog;

public final class GuidanceNotificationService extends LifecycleService {

    private static final Companion Companion = new Companion();

    /** The id of the guidance notification while the service runs in the foreground. */
    public static final int NOTIFICATION_ID = 3;

    /**
     * Resolved through Inject with classId 0 on the first getValue and reused afterwards.
     */
    public final Lazy viewModel$delegate;

    /**
     * Resolved through Inject with classId 1, giving the notification format.
     */
    public final Lazy notificationFormat$delegate;

    public GuidanceNotificationService() {
        // SYNCHRONIZED makes each lookup run at most once, even if two threads reach a getter at
        // the same moment.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.viewModel$delegate = LazyKt.lazy(mode, new Inject(this, 0));
        this.notificationFormat$delegate = LazyKt.lazy(mode, new Inject(this, 1));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The initial state says nothing yet; every later one shows or removes the notification.
        Flow<GuidanceNotificationViewModel.State> states = FlowKt.dropWhile(this.getViewModel().getStates(),
                (state, continuation) -> state instanceof GuidanceNotificationViewModel.State.Init);
        Flow<GuidanceNotificationViewModel.State> shown = FlowKt.onEach(states, (state, continuation) -> {
            try {
                show(state);
            } catch (RuntimeException error) {
                stopOnError(error);
            }
            return Unit.INSTANCE;
        });
        // The collection is tied to lifecycleScope, so it is cancelled when the service is
        // destroyed.
        FlowKt.launchIn(shown, LifecycleOwnerKt.getLifecycleScope(this));
        // The view model follows the service lifecycle.
        getLifecycle().addObserver(this.getViewModel());
    }

    private void show(GuidanceNotificationViewModel.State state) {
        if (state instanceof GuidanceNotificationViewModel.State.Notification) {
            // Repeated Notification states reuse NOTIFICATION_ID, so each one replaces the posted
            // notification instead of adding another.
            startForeground(NOTIFICATION_ID, getNotificationFormat().format((GuidanceNotificationViewModel.State.Notification) state),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            // STOP_FOREGROUND_REMOVE takes the notification down as well; stopSelf then ends the
            // service.
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
    }

    private void stopOnError(RuntimeException error) {
        // && binds tighter than ||, so a SecurityException is caught on every API level, while
        // ForegroundServiceStartNotAllowedException is checked only from level S, where that class
        // exists.
        if (error instanceof SecurityException || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && error instanceof ForegroundServiceStartNotAllowedException) {
            AppLog.logFirebase("stop guidance service", error);
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            stopSelf();
        } else {
            // Rethrown from inside the onEach action, so it escapes the flow and ends the
            // collection.
            throw error;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY
        return 1;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Same teardown as a non-Notification state, run when the app's task is removed: drop the
        // foreground notification, then stop.
        this.stopForeground(1);
        this.stopSelf();
    }

    private GuidanceNotificationViewModel getViewModel() {
        return (GuidanceNotificationViewModel) this.viewModel$delegate.getValue();
    }

    private GuidanceNotificationFormat getNotificationFormat() {
        return (GuidanceNotificationFormat) this.notificationFormat$delegate.getValue();
    }

    public static final class Companion {}

    /** Resolves the service's dependencies from its Koin scope: 0 for the view model, otherwise the notification format. */
    public static final class Inject implements Function0 {
        /**
         * 0 picks the view model; every other value picks the notification format.
         */
        public final int classId;
        public final GuidanceNotificationService $this_inject;

        public Inject(GuidanceNotificationService service, int classId) {
            this.classId = classId;
            this.$this_inject = service;
        }

        @Override
        public final Object invoke() {
            GuidanceNotificationService service = this.$this_inject;
            switch (this.classId) {
                case 0:
                    return AndroidKoinScopeExtKt.getKoinScope(service)
                            .get(Reflection.getOrCreateKotlinClass(GuidanceNotificationViewModel.class), null, null);
                default:
                    return AndroidKoinScopeExtKt.getKoinScope(service)
                            .get(Reflection.getOrCreateKotlinClass(GuidanceNotificationFormat.class), null, null);
            }
        }
    }
}
