package trucker.feature.guidance.alert.data;

import com.here.sdk.navigation.SchoolZoneWarning;

/**
 * Carries the converter's input. Equality needs an equal warning and the same whole-meter
 * remaining distance.
 */
public final class SchoolZoneConverter$Input {
    public final int remainDistanceInMeters;
    public final SchoolZoneWarning warning;

    public SchoolZoneConverter$Input(SchoolZoneWarning warning, int remainDistanceInMeters) {
        this.warning = warning;
        this.remainDistanceInMeters = remainDistanceInMeters;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SchoolZoneConverter$Input)) {
            return false;
        }
        SchoolZoneConverter$Input input = (SchoolZoneConverter$Input) other;
        // The warning must be non-null, because equals and hashCode call it directly.
        return this.warning.equals(input.warning) && this.remainDistanceInMeters == input.remainDistanceInMeters;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Input(warning=");
        sb.append(this.warning);
        sb.append(", remainDistanceInMeters=");
        sb.append(this.remainDistanceInMeters);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        int hashCode = this.warning.hashCode();
        return (hashCode * 31) + Integer.hashCode(this.remainDistanceInMeters);
    }
}
