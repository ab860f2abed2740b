/*
 * Singleton meaning that no alternative route is available. Any instance of this class counts as
 * equal, and the hash is a fixed constant.
 */
package trucker.common.guidance.model;

public final class AlternativeRoute$None implements AlternativeRoute {
    public static final AlternativeRoute$None INSTANCE = new AlternativeRoute$None();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof AlternativeRoute$None;
    }

    public final int hashCode() {
        return -1298382544;
    }

    public final String toString() {
        return "None";
    }
}
