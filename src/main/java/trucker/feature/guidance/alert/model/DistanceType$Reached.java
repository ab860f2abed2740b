/*
 * Data-free marker case exposed as a shared INSTANCE. Since it has no fields, any two instances
 * compare equal and share one constant hash code, as equals requires.
 */
package trucker.feature.guidance.alert.model;

public final class DistanceType$Reached implements DistanceType {

    public static final DistanceType$Reached INSTANCE = new DistanceType$Reached();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DistanceType$Reached)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -2071684250;
    }

    @Override
    public final String toString() {
        return "Reached";
    }
}
