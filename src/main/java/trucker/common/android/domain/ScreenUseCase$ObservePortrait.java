/*
 * Builds a cold flow that reports the portrait state, derived from the screen controller's
 * activity events. Nothing subscribes to the event channel until the returned flow is collected.
 */
package trucker.common.android.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlySharedFlow;
import kotlinx.coroutines.flow.SafeFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import ru.prirozo.corbind.internal.InitialValueFlow;

import trucker.common.android.device.ScreenControllerImpl;
import trucker.common.offline.data.OfflineMapsRepositoryImpl$1;
import trucker.library.activity.device.ActivityEvents;
import trucker.library.architecture.domain.UseCase;

public final class ScreenUseCase$ObservePortrait implements UseCase {
    public final ScreenController screenController;

    public ScreenUseCase$ObservePortrait(ScreenController screenController) {
        this.screenController = screenController;
    }

    @Override
    public Object invoke(Unit unit) {
        ScreenControllerImpl screenController = (ScreenControllerImpl) this.screenController;
        // This is a read-only shared view of the event channel, so several collectors can observe
        // the same events.
        ReadonlySharedFlow events = StateFlowKt.asSharedFlow(((ActivityEvents) screenController.activityEventsSource).eventsChannel);
        // Drops leading activity events, then maps the rest to the portrait state
        OfflineMapsRepositoryImpl$1 dropPredicate = new OfflineMapsRepositoryImpl$1(screenController, null, 5);
        // The predicate holds the controller, so the drop check can read that controller's state.
        FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1 remaining = new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(dropPredicate,
                events);
        InitialValueFlow transformed = new InitialValueFlow(remaining, 2);
        // Each collector starts its own pass through the chain, so each applies dropWhile again
        // from its own first event.
        return new SafeFlow(transformed, 6);
    }
}
