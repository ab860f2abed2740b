/*
 * Sets the selected route tag back to Route$Tag.A, the same value Load falls back to, and returns
 * Unit.
 */
package trucker.common.route.domain;

import kotlin.Unit;

import trucker.common.route.data.SelectedRouteTagRepositoryImpl;
import trucker.common.route.model.Route$Tag;
import trucker.library.architecture.domain.UseCase;

public final class SelectedRouteTagUseCase$Reset implements UseCase {
    public final SelectedRouteTagRepository repository;

    public SelectedRouteTagUseCase$Reset(SelectedRouteTagRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        Route$Tag tag = Route$Tag.A;
        SelectedRouteTagRepositoryImpl repository = (SelectedRouteTagRepositoryImpl) this.repository;
        // A null expected value makes updateState write the tag unconditionally, replacing
        // whatever was selected.
        repository.values.updateState(null, tag);
        return Unit.INSTANCE;
    }
}
