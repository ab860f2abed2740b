/*
 * Holds EnableUpdates, which writes an info log line and then asks the obstacle repository to
 * schedule its periodic refresh.
 */
package trucker.common.obstacle.domain;

import trucker.library.logging.AppLog;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import trucker.common.obstacle.data.ObstacleRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * Container of the ObstacleUseCase use cases.
 */
public final class ObstacleUseCase {
    private ObstacleUseCase() {
    }

    /**
     * Use case that logs a fetch request and enqueues the periodic obstacles refresh.
     */
    public static final class EnableUpdates implements UseCase{

        public final ObstacleRepository repository;

        public EnableUpdates(final ObstacleRepository repository) {

            // Throws with the parameter name when the repository is null, before anything is
            // stored.
            Intrinsics.checkNotNullParameter(repository, "repository");
            this.repository = repository;
        }

        @Override
        public final Object invoke(final Unit input) {

            Intrinsics.checkNotNullParameter(input, "input");
            // The repository must be an ObstacleRepositoryImpl; any other implementation throws
            // ClassCastException here, before the log line.
            ObstacleRepositoryImpl repository = (ObstacleRepositoryImpl) this.repository;
            AppLog.logI(repository, "Enqueue obstacles fetch work");
            // Logging comes before scheduling, so the log line appears even when enqueueUpdates
            // throws.
            repository.enqueueUpdates();
            return Unit.INSTANCE;
        }
    }
}
