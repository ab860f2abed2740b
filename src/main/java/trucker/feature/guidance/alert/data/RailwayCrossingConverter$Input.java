/*
 * Immutable value holding a HERE SDK railway-crossing warning and the remaining route distance in
 * meters. Equality and hashing cover both fields and call into warning, so a null warning makes
 * them throw.
 */
package trucker.feature.guidance.alert.data;

import com.here.sdk.navigation.RailwayCrossingWarning;

public final class RailwayCrossingConverter$Input {
    public final RailwayCrossingWarning warning;
    public final int remainDistanceInMeters;

    public RailwayCrossingConverter$Input(RailwayCrossingWarning warning, int remainDistanceInMeters) {
        this.warning = warning;
        this.remainDistanceInMeters = remainDistanceInMeters;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RailwayCrossingConverter$Input)) {
            return false;
        }
        RailwayCrossingConverter$Input other = (RailwayCrossingConverter$Input) o;
        return warning.equals(other.warning) && remainDistanceInMeters == other.remainDistanceInMeters;
    }

    @Override
    public final int hashCode() {
        // For a warning hash of 10 and a distance of 300, this yields 10 * 31 + 300 = 610.
        return warning.hashCode() * 31 + Integer.hashCode(remainDistanceInMeters);
    }

    @Override
    public final String toString() {
        return "Input(warning=" + warning + ", remainDistanceInMeters=" + remainDistanceInMeters + ")";
    }
}
