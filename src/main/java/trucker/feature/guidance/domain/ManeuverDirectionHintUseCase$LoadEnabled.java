package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ManeuverDirectionHintUseCase$LoadEnabled implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public ManeuverDirectionHintUseCase$LoadEnabled(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Returns a one-off snapshot, not a flow; use ObserveEnabled to follow changes. A null stored
     * value throws.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        Boolean enabled = (Boolean) ((ManeuverDirectionHintRepositoryImpl) this.repository).enabled.getValue();
        enabled.getClass();
        return enabled;
    }
}
