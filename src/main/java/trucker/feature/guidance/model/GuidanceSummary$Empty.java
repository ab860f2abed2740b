/*
 * Empty state of GuidanceSummary as a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class GuidanceSummary$Empty implements GuidanceSummary {
    public static final GuidanceSummary$Empty INSTANCE = new GuidanceSummary$Empty();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Any object of this final class equals any other, which keeps equals consistent with the
        // constant hash code.
        if (!(other instanceof GuidanceSummary$Empty)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -364385524;
    }

    @Override
    public final String toString() {
        return "Empty";
    }
}
