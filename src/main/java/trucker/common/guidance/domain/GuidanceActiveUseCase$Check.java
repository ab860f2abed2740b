/*
 * Returns the current guidance-active flag, read from the static HereSDKManager.guidanceActive
 * flow that GuidanceActiveUseCase$Store writes.
 */
package trucker.common.guidance.domain;

import kotlin.Unit;

import trucker.common.guidance.data.GuidanceActiveRepositoryImpl;
import trucker.common.maps.data.HereSDKManager;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveUseCase$Check implements UseCase {
    public final GuidanceActiveRepository guidanceActiveRepository;

    public GuidanceActiveUseCase$Check(GuidanceActiveRepository this$0) {
        this.guidanceActiveRepository = this$0;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit request) {
        ((GuidanceActiveRepositoryImpl) this.guidanceActiveRepository).getClass();
        // The preceding getClass call only forces the cast and a null check on the repository; the
        // value comes from the shared flow, not the repository.
        return (Boolean) HereSDKManager.guidanceActive.getValue();
    }
}
