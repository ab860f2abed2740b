/*
 * Writes the tag passed as input into the repository's state flow, which Observe subscribers then
 * see, and returns Unit.
 */
package trucker.common.route.domain;

import kotlin.Unit;

import trucker.common.route.data.SelectedRouteTagRepositoryImpl;
import trucker.common.route.model.Route$Tag;
import trucker.library.architecture.domain.UseCase;

public final class SelectedRouteTagUseCase$SwitchTo implements UseCase {
    public final SelectedRouteTagRepository repository;

    public SelectedRouteTagUseCase$SwitchTo(SelectedRouteTagRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        // The use case's input is the tag to switch to.
        Route$Tag tag = (Route$Tag) input;
        SelectedRouteTagRepositoryImpl repository = (SelectedRouteTagRepositoryImpl) this.repository;
        // This is the same unconditional write as Reset, only with the caller's tag.
        repository.values.updateState(null, tag);
        return Unit.INSTANCE;
    }
}
