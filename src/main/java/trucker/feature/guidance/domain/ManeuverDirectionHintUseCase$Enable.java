/*
 * Turns the maneuver direction hint on by writing true into the repository's enabled state, as the
 * counterpart of ManeuverDirectionHintUseCase$Disable.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ManeuverDirectionHintUseCase$Enable implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public ManeuverDirectionHintUseCase$Enable(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Throws NullPointerException on a null unit, and ClassCastException when the repository is
     * another implementation.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((ManeuverDirectionHintRepositoryImpl) this.repository).enabled.updateState(null, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
