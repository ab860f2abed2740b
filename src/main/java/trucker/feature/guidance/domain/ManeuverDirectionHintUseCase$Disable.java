/*
 * Turns the maneuver direction hint off by writing false into the repository's enabled state,
 * which ManeuverDirectionHintUseCase$ObserveEnabled reads.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ManeuverDirectionHintUseCase$Disable implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public ManeuverDirectionHintUseCase$Disable(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * unit must not be null, and the repository must be a ManeuverDirectionHintRepositoryImpl, or
     * the call throws.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((ManeuverDirectionHintRepositoryImpl) this.repository).enabled.updateState(null, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
