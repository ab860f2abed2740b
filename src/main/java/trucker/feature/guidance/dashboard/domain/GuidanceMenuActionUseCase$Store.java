/*
 * Use case that pushes a guidance menu action into the repository's values flow. Collectors from
 * the Observe use case receive it there.
 */
package trucker.feature.guidance.dashboard.domain;

import kotlin.Unit;

import trucker.feature.guidance.dashboard.data.GuidanceMenuActionRepositoryImpl;
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceMenuActionUseCase$Store implements UseCase {
    public final GuidanceMenuActionRepository repository;

    public GuidanceMenuActionUseCase$Store(GuidanceMenuActionRepository guidanceMenuActionRepository) {
        guidanceMenuActionRepository.getClass();
        this.repository = guidanceMenuActionRepository;
    }

    public final void invoke(GuidanceMenuAction guidanceMenuAction) {
        guidanceMenuAction.getClass();
        GuidanceMenuActionRepositoryImpl guidanceMenuActionRepositoryImpl = (GuidanceMenuActionRepositoryImpl) this.repository;
        guidanceMenuActionRepositoryImpl.getClass();
        // tryEmit never suspends. Its Boolean result is not checked, so whether the action is
        // delivered depends on how the values flow is buffered.
        guidanceMenuActionRepositoryImpl.values.tryEmit(guidanceMenuAction);
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object input) {
        invoke((GuidanceMenuAction) input);
        return Unit.INSTANCE;
    }
}
