/*
 * Ready state of GuidanceSummary as a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class GuidanceSummary$Ready implements GuidanceSummary {
    public static final GuidanceSummary$Ready INSTANCE = new GuidanceSummary$Ready();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Equality depends only on the class, so every Ready object matches the fixed hash code
        // returned below.
        if (!(other instanceof GuidanceSummary$Ready)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -352632990;
    }

    @Override
    public final String toString() {
        return "Ready";
    }
}
