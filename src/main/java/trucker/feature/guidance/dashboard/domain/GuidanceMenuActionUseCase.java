/*
 * Carries guidance menu actions from a sender to observers through the single values flow of
 * GuidanceMenuActionRepositoryImpl. Store emits an action into that flow with tryEmit, and Observe
 * hands out a read-only SharedFlow view of the same flow. Both cast the injected repository to
 * GuidanceMenuActionRepositoryImpl, so any other implementation fails with ClassCastException.
 */
package trucker.feature.guidance.dashboard.domain;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.feature.guidance.dashboard.data.GuidanceMenuActionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction;

public final class GuidanceMenuActionUseCase {

public static final class Observe implements UseCase<Unit, @NotNull SharedFlow<GuidanceMenuAction>> {
    public final GuidanceMenuActionRepository repository;

    public Observe(GuidanceMenuActionRepository guidanceMenuActionRepository) {
        guidanceMenuActionRepository.getClass();
        this.repository = guidanceMenuActionRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final SharedFlow<GuidanceMenuAction> invoke(Unit unit) {
        // getClass() only forces a NullPointerException for a null input, before the repository is
        // touched.
        unit.getClass();
        GuidanceMenuActionRepositoryImpl guidanceMenuActionRepositoryImpl = (GuidanceMenuActionRepositoryImpl) this.repository;
        return FlowKt.asSharedFlow(guidanceMenuActionRepositoryImpl.getValues());
    }
}

public static final class Store implements UseCase {
    public final GuidanceMenuActionRepository repository;

    public Store(GuidanceMenuActionRepository guidanceMenuActionRepository) {
        guidanceMenuActionRepository.getClass();
        this.repository = guidanceMenuActionRepository;
    }

    public final void invoke(GuidanceMenuAction guidanceMenuAction) {
        guidanceMenuAction.getClass();
        GuidanceMenuActionRepositoryImpl guidanceMenuActionRepositoryImpl = (GuidanceMenuActionRepositoryImpl) this.repository;
        guidanceMenuActionRepositoryImpl.getClass();
        // tryEmit returns at once without suspending, so invoke works from plain non-suspending
        // code. Whether the action is taken depends on the flow's buffer and subscribers, and the
        // boolean result is not used.
        guidanceMenuActionRepositoryImpl.getValues().tryEmit(guidanceMenuAction);
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object input) {
        invoke((GuidanceMenuAction) input);
        return Unit.INSTANCE;
    }
}
}
