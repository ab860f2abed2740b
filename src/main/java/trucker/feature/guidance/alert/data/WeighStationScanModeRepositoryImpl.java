/*
 * Backs WeighStationScanModeRepository with a single MutableStateFlow that starts at
 * WeighStationScanMode.STANDARD; callers read and replace the current mode through this public
 * field, and collectors see each new value.
 */
package trucker.feature.guidance.alert.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.alert.domain.WeighStationScanModeRepository;
import trucker.feature.guidance.alert.model.WeighStationScanMode;

/**
 * A [MutableStateFlow] delegated implementation of [WeighStationScanModeRepository].
 *
 * @property values A [MutableStateFlow] of [WeighStationScanMode].
 */
public final class WeighStationScanModeRepositoryImpl implements WeighStationScanModeRepository {
    /**
     * Each repository instance gets its own flow. As a state flow it always holds one current
     * value and does not emit a value equal to the current one.
     */
    public final MutableStateFlow<WeighStationScanMode> values = StateFlowKt.MutableStateFlow(WeighStationScanMode.STANDARD);
}
