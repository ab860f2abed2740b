/*
 * Writes the guidance-active flag into the static HereSDKManager.guidanceActive flow, which
 * GuidanceActiveUseCase$Check reads and GuidanceActiveUseCase$Observe publishes.
 */
package trucker.common.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.guidance.data.GuidanceActiveRepositoryImpl;
import trucker.common.maps.data.HereSDKManager;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveUseCase$Store implements UseCase {
    public final GuidanceActiveRepository guidanceActiveRepository;

    public GuidanceActiveUseCase$Store(GuidanceActiveRepository this$0) {
        this.guidanceActiveRepository = this$0;
    }

    public final void invoke(boolean request) {
        ((GuidanceActiveRepositoryImpl) this.guidanceActiveRepository).getClass();
        // This is the same flow the Check and Observe use cases read, so this write reaches them
        // directly.
        StateFlowImpl guidanceActive = HereSDKManager.guidanceActive;
        guidanceActive.updateState(null, Boolean.valueOf(request));
    }

    /**
     * Generic entry point for UseCase: it unboxes the input and then returns Unit; a null or
     * non-Boolean input throws.
     */
    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object input) {
        invoke(((Boolean) input).booleanValue());
        return Unit.INSTANCE;
    }
}
