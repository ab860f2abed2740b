/*
 * Defines the In and Out analytic events of guidance as data-free nested singletons under one
 * interface that extends AnalyticEvent. Each one compares equal to any object of its own class and
 * returns a fixed hash code. A receiver can therefore test an event with equals against
 * In.INSTANCE or Out.INSTANCE.
 */
package trucker.feature.guidance.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface GuidanceEvent extends AnalyticEvent {

public static final class In implements GuidanceEvent {
    public static final In INSTANCE = new In();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof In)) return false;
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

public static final class Out implements GuidanceEvent {
    public static final Out INSTANCE = new Out();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof Out)) return false;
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
}
