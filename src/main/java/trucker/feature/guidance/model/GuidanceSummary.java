/*
 * Models a guidance summary as one of two data-free states, Empty or Ready, each a nested final
 * class with a shared INSTANCE. Neither state holds fields, so equality is decided by class and
 * each state has one constant hash code. The interface declares no methods, so callers branch on
 * which of the two states they hold.
 */
package trucker.feature.guidance.model;


public interface GuidanceSummary {

public static final class Empty implements GuidanceSummary {
    public static final Empty INSTANCE = new Empty();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof Empty)) return false;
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

public static final class Ready implements GuidanceSummary {
    public static final Ready INSTANCE = new Ready();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof Ready)) return false;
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
}
