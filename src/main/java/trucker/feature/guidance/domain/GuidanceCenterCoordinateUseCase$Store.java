package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.common.maps.model.Coordinate;
import trucker.feature.guidance.data.GuidanceCenterCoordinateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceCenterCoordinateUseCase$Store implements UseCase {
    public final GuidanceCenterCoordinateRepository repository;

    public GuidanceCenterCoordinateUseCase$Store(GuidanceCenterCoordinateRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * The Coordinate arrives through the Unit-typed parameter. A null value throws before the
     * repository state is written.
     */
    @Override
    public final Object invoke(Unit unit) {
        Coordinate coordinate = (Coordinate) (Object) unit;
        coordinate.getClass();
        ((GuidanceCenterCoordinateRepositoryImpl) this.repository).values.updateState(null, coordinate);
        return Unit.INSTANCE;
    }
}
