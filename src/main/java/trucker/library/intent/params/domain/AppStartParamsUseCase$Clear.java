/*
 * Clears the stored app start params by setting the repository's values flow to null, so observers
 * then see null and Load returns null.
 */
package trucker.library.intent.params.domain;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl;

public final class AppStartParamsUseCase$Clear implements UseCase {

    @org.jetbrains.annotations.NotNull
    public final AppStartParamsRepository repository;

    public AppStartParamsUseCase$Clear(AppStartParamsRepository repository) {
        this.repository = repository;
    }

    /**
     * The repository must be an AppStartParamsRepositoryImpl, or the cast below throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(@org.jetbrains.annotations.NotNull kotlin.Unit input) {
        ((AppStartParamsRepositoryImpl) repository).values.setValue(null);
        return Unit.INSTANCE;
    }
}
