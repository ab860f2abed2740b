/*
 * Pairs a camera type with a speed limit in final fields, as the payload of a safety spot warning.
 * Equality checks the type by identity and the limit through Speed.equals.
 */
package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Speed;

public final class SafetySpot {

    public final SafetySpot$Type type;

    public final Speed limit;

    public SafetySpot(SafetySpot$Type type, Speed limit) {
        this.type = type;
        this.limit = limit;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SafetySpot)) {
            return false;
        }
        SafetySpot o = (SafetySpot) other;
        return type == o.type && limit.equals(o.limit);
    }

    @Override
    public final int hashCode() {
        int result = type.hashCode();
        // Mixes the enum's hash with Double.hashCode of the limit's raw value, so two spots
        // differing only in limit usually hash apart.
        result = 31 * result + Double.hashCode(limit.value);
        return result;
    }

    @Override
    public final String toString() {
        return "SafetySpot(type=" + type + ", limit=" + limit + ")";
    }
}
