/*
 * Reads the current app start params from the repository's values flow without waiting; the result
 * is null when nothing has been stored or after Clear.
 */
package trucker.library.intent.params.domain;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl;
import trucker.library.intent.params.model.AppStartIntentParams;

public final class AppStartParamsUseCase$Load implements UseCase {

    @org.jetbrains.annotations.NotNull
    public final AppStartParamsRepository repository;

    public AppStartParamsUseCase$Load(AppStartParamsRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(@org.jetbrains.annotations.NotNull kotlin.Unit input) {
        // Casts the repository to the implementation to reach its flow, so any other repository
        // type throws ClassCastException.
        return (AppStartIntentParams) ((AppStartParamsRepositoryImpl) repository).values.getValue();
    }
}
