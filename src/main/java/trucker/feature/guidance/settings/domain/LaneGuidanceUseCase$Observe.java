/*
 * Builds the lane guidance stream. The repository's state is exposed read-only, passed through a
 * mapping step and then through transformLatest, with a block built around the repository.
 */
package trucker.feature.guidance.settings.domain;

import com.google.firebase.sessions.SharedSessionRepositoryImpl$1$1;

import kotlinx.coroutines.flow.FlowKt__MergeKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;
import trucker.feature.guidance.settings.data.LaneGuidanceRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class LaneGuidanceUseCase$Observe implements UseCase {
    public final LaneGuidanceRepository repository;

    public LaneGuidanceUseCase$Observe(LaneGuidanceRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object obj) {
        final LaneGuidanceRepositoryImpl laneGuidanceRepositoryImpl = (LaneGuidanceRepositoryImpl) this.repository;
        final ReadonlyStateFlow asStateFlow = StateFlowKt.asStateFlow(laneGuidanceRepositoryImpl.values);
        // When a newer value arrives, transformLatest cancels the block still running for the
        // older value, so only the latest value's work finishes.
        return FlowKt__MergeKt.transformLatest(new ChatUseCase$ObserveChats$invoke$$inlined$map$1(asStateFlow, 4), new SharedSessionRepositoryImpl$1$1(laneGuidanceRepositoryImpl, null, 22));
    }
}
