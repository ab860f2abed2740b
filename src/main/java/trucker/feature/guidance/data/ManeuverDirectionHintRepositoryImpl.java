/*
 * Holds two separate Boolean state flows for the maneuver direction hint: whether it is enabled
 * and whether its text is ellipsized.
 */
package trucker.feature.guidance.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.domain.ManeuverDirectionHintRepository;

public final class ManeuverDirectionHintRepositoryImpl implements ManeuverDirectionHintRepository {
    public final MutableStateFlow<Boolean> ellipsized;
    public final MutableStateFlow<Boolean> enabled;

    public ManeuverDirectionHintRepositoryImpl() {
        Boolean bool = Boolean.TRUE;
        // The hint starts enabled.
        this.enabled = StateFlowKt.MutableStateFlow(bool);
        Boolean bool2 = Boolean.FALSE;
        // Starts as not ellipsized; each of the two flows is updated on its own.
        this.ellipsized = StateFlowKt.MutableStateFlow(bool2);
    }
}
