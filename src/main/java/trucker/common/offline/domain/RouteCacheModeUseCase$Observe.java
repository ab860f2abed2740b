/*
 * A use case that returns the result of observe() on the BlockRunner stored as the route cache
 * mode depot's explicitTag. Load reaches that same value.
 */
package trucker.common.offline.domain;

import androidx.lifecycle.BlockRunner;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.offline.data.RouteCacheModeRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RouteCacheModeUseCase$Observe implements UseCase {
    public final RouteCacheModeRepository repository;
    public RouteCacheModeUseCase$Observe(
            final RouteCacheModeRepository repository) {

        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }
    @Override
    public final Object invoke(final Unit input) {

        Intrinsics.checkNotNullParameter(input, "input");
        // Needs a RouteCacheModeRepositoryImpl whose delegate's explicitTag is a BlockRunner; any
        // other type makes a cast throw ClassCastException.
        return ((BlockRunner) ((RouteCacheModeRepositoryImpl) this.repository).delegate.explicitTag).observe();
    }
}
