/*
 * Builds a cold flow over the controller's activity events that yields user leave hints. Nothing
 * is subscribed until the returned flow is collected.
 */
package trucker.common.android.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlySharedFlow;
import kotlinx.coroutines.flow.SafeFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import ru.prirozo.corbind.internal.InitialValueFlow;

import trucker.common.android.device.PiPControllerImpl;
import trucker.common.android.device.PiPControllerImpl$5;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.architecture.domain.UseCase;

public final class PiPUseCase$ObserveUserLeaveHint implements UseCase {
    public final PiPController piPController;

    public PiPUseCase$ObserveUserLeaveHint(PiPController piPController) {
        this.piPController = piPController;
    }

    @Override
    public Object invoke(Unit unit) {
        PiPControllerImpl piPController = (PiPControllerImpl) this.piPController;
        // asSharedFlow gives a read-only view of the event channel, so this flow cannot emit
        // events into it.
        ReadonlySharedFlow events = StateFlowKt.asSharedFlow(((ActivityEvents) piPController.activityEventsSource).eventsChannel);
        // Drops leading activity events, then maps the rest to user leave hints
        PiPControllerImpl$5 dropPredicate = new PiPControllerImpl$5(piPController, null, 1);
        // dropWhile skips events only while the predicate holds. After the first event that fails
        // it, every later event passes, even ones that would match.
        FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1 remaining = new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(dropPredicate,
                events);
        InitialValueFlow transformed = new InitialValueFlow(remaining, 1);
        return new SafeFlow(transformed, 5);
    }
}
