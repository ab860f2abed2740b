/*
 * Use case holding an AddWaypointRepository, whose constructor rejects null through getClass;
 * invoke passes its argument to a shared helper and then throws, so it never returns normally.
 */
package trucker.feature.poi.details.domain;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;

public final class AddWaypointUseCase$StartCalculation implements UseCase {
    public final AddWaypointRepository repository;

    public AddWaypointUseCase$StartCalculation(AddWaypointRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        ObjectListKt$$ExternalSyntheticOutline0.m(unit);
        throw null;
    }
}
