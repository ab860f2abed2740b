package trucker.feature.voice.device;

import trucker.common.unit.model.UnitSystem;

/**
 * Turns the app's unit system into the one spoken maneuver notifications use.
 */
public final class UnitSystemTransformer {

    public com.here.sdk.core.UnitSystem toExternal(UnitSystem unitSystem) {
        return unitSystem == UnitSystem.IMPERIAL ? com.here.sdk.core.UnitSystem.IMPERIAL_US : com.here.sdk.core.UnitSystem.METRIC;
    }
}
