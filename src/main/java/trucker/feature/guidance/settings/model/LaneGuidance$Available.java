/*
 * Lane guidance state holding the current lanes. It equals another only when both lists hold equal
 * Lane values in the same order.
 */
package trucker.feature.guidance.settings.model;

import java.util.ArrayList;

public final class LaneGuidance$Available implements LaneGuidance {
    public final ArrayList lanes;

    /**
     * The list is kept by reference, so changing it afterwards changes equals and hashCode.
     */
    public LaneGuidance$Available(ArrayList lanes) {
        this.lanes = lanes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaneGuidance$Available)) {
            return false;
        }
        if (this.lanes.equals(((LaneGuidance$Available) obj).lanes)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.lanes.hashCode();
    }

    public final String toString() {
        return "Available(lanes=" + this.lanes + ")";
    }
}
