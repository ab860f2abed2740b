/*
 * A use case that returns the result of observe() on the BlockRunner stored as the
 * automatic-update depot's explicitTag. Each invoke therefore reaches the same stored setting.
 */
package trucker.common.offline.domain;

import androidx.lifecycle.BlockRunner;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.offline.data.AutomaticMapsUpdateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class AutomaticMapsUpdateUseCase$Observe implements UseCase {
    public final AutomaticMapsUpdateRepository repository;

    public AutomaticMapsUpdateUseCase$Observe(final AutomaticMapsUpdateRepository repository) {

        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public final Object invoke(final Unit input) {

        Intrinsics.checkNotNullParameter(input, "input");
        // Works only when the repository is AutomaticMapsUpdateRepositoryImpl and its delegate's
        // explicitTag is a BlockRunner; otherwise a cast throws ClassCastException.
        return ((BlockRunner) ((AutomaticMapsUpdateRepositoryImpl) this.repository).delegate.explicitTag).observe();
    }
}
