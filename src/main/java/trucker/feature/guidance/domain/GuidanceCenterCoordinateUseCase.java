/*
 * Keeps the latest coordinate given to Store in the values holder of
 * GuidanceCenterCoordinateRepositoryImpl, replacing the previous one. The repository is cast to
 * that class on every call, so another implementation fails with ClassCastException.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;
import trucker.common.maps.model.Coordinate;
import trucker.feature.guidance.data.GuidanceCenterCoordinateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceCenterCoordinateUseCase {

public static final class Store implements UseCase<Coordinate, Unit> {
    public final GuidanceCenterCoordinateRepository repository;

    public Store(GuidanceCenterCoordinateRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * A null coordinate throws before the
     * repository state is written.
     */
    @Override
    public final Unit invoke(Coordinate coordinate) {
        coordinate.getClass();
        ((GuidanceCenterCoordinateRepositoryImpl) this.repository).values.setValue(coordinate);
        return Unit.INSTANCE;
    }
}
}
