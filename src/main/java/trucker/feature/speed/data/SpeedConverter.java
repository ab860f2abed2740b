/*
 * Maps a maps-layer Speed reading into the feature's CurrentSpeed: the current and limit numbers
 * become unit Speed values, and the time passes through unchanged.
 */
package trucker.feature.speed.data;

import trucker.common.maps.model.Speed;
import trucker.feature.speed.model.CurrentSpeed;
import trucker.library.architecture.data.DomainConverter;

public final class SpeedConverter implements DomainConverter {
    public CurrentSpeed toDomain(Speed value) {
        trucker.common.unit.model.Speed currentSpeed = toDomainSpeed(value.getCurrent());
        return new CurrentSpeed(
            currentSpeed,
            toDomainSpeed(value.getLimit()),
            value.getTime()
        );
    }

    @Override
    public final Object toDomain(Object o) {
        return toDomain((Speed) o);
    }

    /**
     * Null stays null, so a missing limit gives a null limit field. Any Number is widened, so
     * Integer 80 becomes Speed(80.0).
     */
    private static trucker.common.unit.model.Speed toDomainSpeed(Number value) {
        return null == value ? null : new trucker.common.unit.model.Speed(value.doubleValue());
    }
}
