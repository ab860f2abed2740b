/*
 * Pairs a Maneuver with an int length in meters and gives the pair value semantics: equals,
 * hashCode and toString all read both fields.
 */
package trucker.common.route.here;

import trucker.common.route.model.Maneuver;

public final class ManeuverData {
    public final Maneuver value;
    public final int lengthInMeters;

    public ManeuverData(Maneuver value, int lengthInMeters) {
        this.value = value;
        this.lengthInMeters = lengthInMeters;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ManeuverData) && this.value.equals(((ManeuverData) obj).value) && this.lengthInMeters == ((ManeuverData) obj).lengthInMeters;
    }

    @Override
    public final int hashCode() {
        // The maneuver's hash is multiplied by 31 and the length is added. For example, a value
        // hash of 2 and 100 meters give 162. value must be non-null, because equals and hashCode
        // both call methods on it.
        return Integer.hashCode(this.lengthInMeters) + (this.value.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ManeuverData(value=" + this.value + ", lengthInMeters=" + this.lengthInMeters + ")";
    }
}
