/*
 * Lane guidance state for no lanes, shared as the INSTANCE singleton. Any two None objects are
 * equal and hash to the same fixed value.
 */
package trucker.feature.guidance.settings.model;

public final class LaneGuidance$None implements LaneGuidance {
    public static final LaneGuidance$None INSTANCE = new LaneGuidance$None();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaneGuidance$None)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 729698286;
    }

    public final String toString() {
        return "None";
    }
}
