/*
 * Immutable value pairing a HERE SDK environmental-zone warning with the remaining distance in
 * meters. equals and hashCode dereference warning, so both throw NullPointerException when it is
 * null, and toString prints both fields.
 */
package trucker.feature.guidance.alert.data;

import com.here.sdk.navigation.EnvironmentalZoneWarning;

public final class EnvironmentalZoneConverter$Input {
    public final EnvironmentalZoneWarning warning;
    public final int remainDistanceInMeters;

    public EnvironmentalZoneConverter$Input(EnvironmentalZoneWarning warning, int remainDistanceInMeters) {
        this.warning = warning;
        this.remainDistanceInMeters = remainDistanceInMeters;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnvironmentalZoneConverter$Input)) {
            return false;
        }
        EnvironmentalZoneConverter$Input other = (EnvironmentalZoneConverter$Input) o;
        return warning.equals(other.warning) && remainDistanceInMeters == other.remainDistanceInMeters;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with multiplier 31, e.g. a warning hash of 2 and a distance of
        // 40 give 2 * 31 + 40 = 102.
        return warning.hashCode() * 31 + Integer.hashCode(remainDistanceInMeters);
    }

    @Override
    public final String toString() {
        return "Input(warning=" + warning + ", remainDistanceInMeters=" + remainDistanceInMeters + ")";
    }
}
