/*
 * Replaces the stored app start params with the given value in the repository's values flow, which
 * Load reads and Observe emits, until Store runs again or Clear sets it to null.
 */
package trucker.library.intent.params.domain;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl;
import trucker.library.intent.params.model.AppStartIntentParams;

public final class AppStartParamsUseCase$Store implements UseCase {

    @org.jetbrains.annotations.NotNull
    public final AppStartParamsRepository repository;

    public AppStartParamsUseCase$Store(AppStartParamsRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(@org.jetbrains.annotations.NotNull Object input) {
        // Callers must pass an AppStartIntentParams, or this cast throws.
        AppStartIntentParams params = (AppStartIntentParams) input;
        // The repository must be the implementation, since the flow is only reachable through that
        // class.
        AppStartParamsRepositoryImpl repository = (AppStartParamsRepositoryImpl) this.repository;
        repository.values.setValue(params);
        return Unit.INSTANCE;
    }
}
