/*
 * Loads the stored route cache mode by calling load() on the BlockRunner kept as the repository
 * depot's explicitTag. It passes the caller's continuation straight through, so it suspends like
 * that load.
 */
package trucker.common.offline.domain;

import androidx.lifecycle.BlockRunner;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.offline.data.RouteCacheModeRepositoryImpl;

public final class RouteCacheModeUseCase$Load {
    public final RouteCacheModeRepository repository;

    public RouteCacheModeUseCase$Load(RouteCacheModeRepository routeCacheModeRepository) {
        Intrinsics.checkNotNullParameter(routeCacheModeRepository, "repository");
        this.repository = routeCacheModeRepository;
    }

    /**
     * input is neither checked nor used. The repository must be RouteCacheModeRepositoryImpl, or
     * the cast throws.
     */
    public final Object invoke(Object input, Continuation continuation) {
        return ((BlockRunner) ((RouteCacheModeRepositoryImpl) this.repository).delegate.explicitTag).load(continuation);
    }
}
