/*
 * Exposes the hint's ellipsized flag as a read-only StateFlow over the state written by
 * ManeuverDirectionHintUseCase$StoreEllipsized.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ManeuverDirectionHintUseCase$ObserveEllipsized implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public ManeuverDirectionHintUseCase$ObserveEllipsized(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Collectors receive the current flag at once and cannot write through this view. The cast
        // needs a ManeuverDirectionHintRepositoryImpl.
        return StateFlowKt.asStateFlow(((ManeuverDirectionHintRepositoryImpl) this.repository).ellipsized);
    }
}
