/*
 * Reads the currently selected route tag from the repository's state holder and returns it,
 * substituting Route$Tag.A when the state is null.
 */
package trucker.common.route.domain;

import kotlin.Unit;

import trucker.common.route.data.SelectedRouteTagRepositoryImpl;
import trucker.common.route.model.Route$Tag;
import trucker.library.architecture.domain.UseCase;

public final class SelectedRouteTagUseCase$Load implements UseCase {
    public final SelectedRouteTagRepository repository;

    public SelectedRouteTagUseCase$Load(SelectedRouteTagRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // The cast needs the SelectedRouteTagRepositoryImpl implementation; any other repository
        // throws ClassCastException.
        Route$Tag value = (Route$Tag) ((SelectedRouteTagRepositoryImpl) repository).values.getValue();
        // Falls back to the default tag when none has been selected yet.
        return value == null ? Route$Tag.A : value;
    }
}
