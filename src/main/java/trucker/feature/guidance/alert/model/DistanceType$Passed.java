/*
 * Data-free marker case with a shared INSTANCE. The class has no fields, so every instance equals
 * every other and returns the same fixed hash, which keeps equals and hashCode consistent.
 */
package trucker.feature.guidance.alert.model;

public final class DistanceType$Passed implements DistanceType {

    public static final DistanceType$Passed INSTANCE = new DistanceType$Passed();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DistanceType$Passed)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1396791260;
    }

    @Override
    public final String toString() {
        return "Passed";
    }
}
