/*
 * Exposes the shared HereSDKManager.guidanceActive flow to collectors, so they see each change
 * that GuidanceActiveUseCase$Store makes.
 */
package trucker.common.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.data.GuidanceActiveRepositoryImpl;
import trucker.common.maps.data.HereSDKManager;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveUseCase$Observe implements UseCase {
    public final GuidanceActiveRepository guidanceActiveRepository;

    public GuidanceActiveUseCase$Observe(GuidanceActiveRepository this$0) {
        this.guidanceActiveRepository = this$0;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit request) {
        ((GuidanceActiveRepositoryImpl) this.guidanceActiveRepository).getClass();
        // asStateFlow gives a read-only view, so collectors cannot change the flag and writes go
        // only through GuidanceActiveUseCase$Store.
        return StateFlowKt.asStateFlow(HereSDKManager.guidanceActive);
    }
}
