/*
 * Stateless UpdateStatus shared through INSTANCE; equality depends on type alone, so any two
 * instances are equal.
 */
package trucker.feature.force.update.model;

public final class UpdateStatus$Idle implements UpdateStatus {
    public static final UpdateStatus$Idle INSTANCE = new UpdateStatus$Idle();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof UpdateStatus$Idle;
    }

    @Override
    public final int hashCode() {
        // A fixed constant keeps the hash consistent with that type-only equality.
        return 1544304346;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
