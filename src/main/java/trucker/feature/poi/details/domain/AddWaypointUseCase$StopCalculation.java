package trucker.feature.poi.details.domain;

import kotlin.Unit;

import trucker.feature.poi.details.data.AddWaypointRepositoryImpl;
import trucker.feature.poi.details.model.AddWaypointProgress$None;
import trucker.library.architecture.domain.UseCase;

public final class AddWaypointUseCase$StopCalculation implements UseCase {
    public final AddWaypointRepository repository;

    public AddWaypointUseCase$StopCalculation(AddWaypointRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Resets progress to None whatever its current state, because setting the value
        // replaces it without a compare.
        unit.getClass();
        ((AddWaypointRepositoryImpl) this.repository).values.setValue(AddWaypointProgress$None.INSTANCE);
        return Unit.INSTANCE;
    }
}
