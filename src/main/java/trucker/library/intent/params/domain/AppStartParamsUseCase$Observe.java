/*
 * Exposes the repository's values as a read-only StateFlow, so callers see each Store and Clear
 * but cannot set the value through it.
 */
package trucker.library.intent.params.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.library.architecture.domain.UseCase;
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl;

public final class AppStartParamsUseCase$Observe implements UseCase {

    @org.jetbrains.annotations.NotNull
    public final AppStartParamsRepository repository;

    public AppStartParamsUseCase$Observe(AppStartParamsRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(@org.jetbrains.annotations.NotNull kotlin.Unit input) {
        // The repository must be the implementation, or the cast throws before a flow is returned.
        return StateFlowKt.asStateFlow(((AppStartParamsRepositoryImpl) repository).values);
    }
}
