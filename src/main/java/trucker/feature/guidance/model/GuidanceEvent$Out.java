/*
 * Stateless Out variant of GuidanceEvent, meant to be used through the shared INSTANCE.
 */
package trucker.feature.guidance.model;

public final class GuidanceEvent$Out implements GuidanceEvent {
    public static final GuidanceEvent$Out INSTANCE = new GuidanceEvent$Out();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Equality is by class alone, so two Out objects always compare equal and share the
        // constant hash code.
        if (!(other instanceof GuidanceEvent$Out)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1040812159;
    }

    @Override
    public final String toString() {
        return "Out";
    }
}
