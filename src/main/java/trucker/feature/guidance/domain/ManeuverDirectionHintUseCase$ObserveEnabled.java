/*
 * Exposes whether the maneuver direction hint is enabled as a read-only StateFlow over the state
 * that Enable and Disable write.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ManeuverDirectionHintUseCase$ObserveEnabled implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public ManeuverDirectionHintUseCase$ObserveEnabled(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // New collectors get the current flag first, and a repository of another class throws
        // ClassCastException here.
        return StateFlowKt.asStateFlow(((ManeuverDirectionHintRepositoryImpl) this.repository).enabled);
    }
}
