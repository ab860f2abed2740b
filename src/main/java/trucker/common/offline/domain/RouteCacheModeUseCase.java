/*
 * Wraps RouteCacheModeRepository for callers of the route cache flag. Load reads the stored flag
 * once through a coroutine continuation, Observe hands out the repository's flow of the flag, and
 * Store only holds the repository it was built with.
 */
package trucker.common.offline.domain;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import trucker.library.architecture.domain.UseCase;

/**
 * Container of the RouteCacheModeUseCase use cases.
 */
public final class RouteCacheModeUseCase {
    private RouteCacheModeUseCase() {
    }

    public static final class Load {
        public final RouteCacheModeRepository repository;

        public Load(RouteCacheModeRepository routeCacheModeRepository) {
            Intrinsics.checkNotNullParameter(routeCacheModeRepository, "repository");
            this.repository = routeCacheModeRepository;
        }

        /**
         * Called as a Kotlin suspend function. The input is ignored, and the continuation goes
         * straight to the repository's load, so its result is whatever load returns: the value
         * itself or the suspension marker.
         */
        public final Object invoke(Object input, Continuation continuation) {
            return this.repository.load(continuation);
        }
    }

    public static final class Observe implements UseCase<Unit, Flow<Boolean>> {
        public final RouteCacheModeRepository repository;
        public Observe(
                final RouteCacheModeRepository repository) {

            Intrinsics.checkNotNullParameter(repository, "repository");
            this.repository = repository;
        }
        @Override
        @NotNull
        public final Flow<Boolean> invoke(final Unit input) {

            Intrinsics.checkNotNullParameter(input, "input");
            return this.repository.observe();
        }
    }

    public static final class Store {
        public final RouteCacheModeRepository repository;

        public Store(RouteCacheModeRepository routeCacheModeRepository) {
            Intrinsics.checkNotNullParameter(routeCacheModeRepository, "repository");
            this.repository = routeCacheModeRepository;
        }
    }
}
