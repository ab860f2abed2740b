package trucker.feature.guidance.alert.data;

import com.here.sdk.navigation.SafetyCameraWarning;

/**
 * Carries the converter's input. Two inputs are equal only when they hold an equal warning and the
 * same whole-meter remaining distance.
 */
public final class SafetySpotConverter$Input {
    public final int remainDistanceInMeters;
    public final SafetyCameraWarning warning;

    public SafetySpotConverter$Input(SafetyCameraWarning warning, int remainDistanceInMeters) {
        this.warning = warning;
        this.remainDistanceInMeters = remainDistanceInMeters;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SafetySpotConverter$Input)) {
            return false;
        }
        SafetySpotConverter$Input input = (SafetySpotConverter$Input) other;
        // The warning must be non-null, because equals and hashCode call its methods directly.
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
