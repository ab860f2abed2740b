/*
 * Stores a Boolean ellipsized flag in the hint repository's state, where collectors of
 * ManeuverDirectionHintUseCase$ObserveEllipsized see it.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ManeuverDirectionHintUseCase$StoreEllipsized implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public ManeuverDirectionHintUseCase$StoreEllipsized(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * The Boolean arrives as the generic input.
     */
    @Override
    public final Object invoke(Object input) {
        Boolean ellipsized = (Boolean) input;
        // Unboxing throws NullPointerException for a null input, so null never reaches the state.
        // A non-Boolean input has already failed with ClassCastException above.
        ellipsized.booleanValue();
        ((ManeuverDirectionHintRepositoryImpl) this.repository).ellipsized.updateState(null, ellipsized);
        return Unit.INSTANCE;
    }
}
