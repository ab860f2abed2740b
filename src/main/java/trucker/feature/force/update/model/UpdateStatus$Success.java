/*
 * Stateless UpdateStatus shared through INSTANCE; equals checks only the type, so all instances
 * count as the same value.
 */
package trucker.feature.force.update.model;

public final class UpdateStatus$Success implements UpdateStatus {
    public static final UpdateStatus$Success INSTANCE = new UpdateStatus$Success();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof UpdateStatus$Success;
    }

    @Override
    public final int hashCode() {
        // Every instance returns this one constant, matching the type-only equals.
        return -555375811;
    }

    @Override
    public final String toString() {
        return "Success";
    }
}
