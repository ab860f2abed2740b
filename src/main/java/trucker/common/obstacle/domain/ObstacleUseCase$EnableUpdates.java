/*
 * A use case that takes Unit, writes an info log entry tied to the obstacle repository, and
 * returns Unit. The repository is injected once and must be an ObstacleRepositoryImpl.
 */
package trucker.common.obstacle.domain;

import androidx.core.viewtree.ViewTree;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import trucker.common.obstacle.data.ObstacleRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ObstacleUseCase$EnableUpdates implements UseCase{

    public final ObstacleRepository repository;

    public ObstacleUseCase$EnableUpdates(final ObstacleRepository repository) {

        // A null repository fails at construction instead of at the first invoke.
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public final Object invoke(final Unit input) {

        Intrinsics.checkNotNullParameter(input, "input");
        // Any other ObstacleRepository implementation makes this cast throw ClassCastException.
        ObstacleRepositoryImpl repository = (ObstacleRepositoryImpl) this.repository;
        ViewTree.logI(repository, "Enqueue obstacles fetch work");
        return Unit.INSTANCE;
    }
}
