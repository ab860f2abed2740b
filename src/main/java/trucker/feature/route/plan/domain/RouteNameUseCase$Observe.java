/*
 * Exposes the repository's route-name state as a read-only StateFlow wrapped in a mapping flow, so
 * collectors see the values written by Store and Reset.
 */
package trucker.feature.route.plan.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;
import trucker.feature.route.plan.data.RouteNameRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RouteNameUseCase$Observe implements UseCase {
    public final RouteNameRepository repository;

    public RouteNameUseCase$Observe(RouteNameRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // asStateFlow hides the mutable flow from callers, and the cast needs the concrete
        // RouteNameRepositoryImpl.
        return new ChatUseCase$ObserveChats$invoke$$inlined$map$1(StateFlowKt.asStateFlow(((RouteNameRepositoryImpl) repository).values), 4);
    }
}
