/*
 * Stateless In variant of GuidanceEvent, meant to be used through the shared INSTANCE.
 */
package trucker.feature.guidance.model;

public final class GuidanceEvent$In implements GuidanceEvent {
    public static final GuidanceEvent$In INSTANCE = new GuidanceEvent$In();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Any object of this final class counts as equal, which matches the fixed hash code below.
        if (!(other instanceof GuidanceEvent$In)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 520614546;
    }

    @Override
    public final String toString() {
        return "In";
    }
}
