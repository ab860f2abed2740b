/*
 * Exposes the selected route tag as a stream: the repository's mutable state flow becomes a
 * read-only StateFlow, then goes through a map wrapper.
 */
package trucker.common.route.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;
import trucker.common.route.data.SelectedRouteTagRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectedRouteTagUseCase$Observe implements UseCase {
    public final SelectedRouteTagRepository repository;

    public SelectedRouteTagUseCase$Observe(SelectedRouteTagRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // asStateFlow hides the mutable side so collectors cannot write the tag; the cast requires
        // SelectedRouteTagRepositoryImpl.
        ReadonlyStateFlow flow = StateFlowKt.asStateFlow(((SelectedRouteTagRepositoryImpl) repository).values);
        return new ChatUseCase$ObserveChats$invoke$$inlined$map$1(flow, 4);
    }
}
