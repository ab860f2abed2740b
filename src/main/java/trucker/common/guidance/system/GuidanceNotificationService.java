package trucker.common.guidance.system;

import android.content.Intent;

import androidx.datastore.core.DataStoreImpl$data$1$3;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.ViewModelKt;

import io.ktor.http.parsing.ParserDslKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyKt__LazyJVMKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.SynchronizedLazyImpl;

import kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.presentation.GuidanceNotificationViewModel;
import trucker.common.maps.data.SpeedResource$observe$1;

public final class GuidanceNotificationService extends LifecycleService {

    private static final GuidanceNotificationService$Companion Companion =
        new GuidanceNotificationService$Companion();

    public final SynchronizedLazyImpl notificationManager$delegate =
        LazyKt__LazyJVMKt.lazy(new ParserDslKt$$ExternalSyntheticLambda0(this, 26));

    public final Lazy viewModel$delegate;

    public final Lazy notificationFormat$delegate;

    /**
     * Both dependencies are resolved on first use, not at construction. SYNCHRONIZED makes each
     * lookup run at most once, even if several threads ask at the same time.
     */
    public GuidanceNotificationService() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.viewModel$delegate = LazyKt__LazyJVMKt.lazy(
            mode, new GuidanceNotificationService$special$$inlined$inject$default$1(this, 0));
        this.notificationFormat$delegate = LazyKt__LazyJVMKt.lazy(
            mode, new GuidanceNotificationService$special$$inlined$inject$default$1(this, 1));
    }

    @Override
    public final void onCreate() {
        // LifecycleService dispatches ON_CREATE inside super.onCreate(). Call it first so the
        // lifecycle scope and registry are ready before anything uses them.
        super.onCreate();
        StateFlowImpl states = this.getViewModel().states;

        FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1 droppedStates =
            new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(states, new DataStoreImpl$data$1$3(
            this, null, 17), 3);
        // Collection runs in the lifecycle scope, so it is cancelled when the service is
        // destroyed. No explicit stop is needed.
        StateFlowKt.launchIn(new FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1(droppedStates, new SpeedResource$observe$1(
            this, null, 2), 0), ViewModelKt.getLifecycleScope(this));
        // The view model follows the service lifecycle.
        ((LifecycleRegistry) dispatcher.imageLoader).addObserver(this.getViewModel());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The system may recreate a sticky service after killing it and then call this with a null
        // intent. Nothing here reads the intent.
        super.onStartCommand(intent, flags, startId);
        // START_STICKY
        return 1;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // The flag 1 is STOP_FOREGROUND_REMOVE, so the notification is removed together with the
        // service when the task is swiped away.
        this.stopForeground(1);
        this.stopSelf();
    }

    private GuidanceNotificationViewModel getViewModel() {
        return (GuidanceNotificationViewModel) this.viewModel$delegate.getValue();
    }
}
