/*
 * No option of ZoomToRoute, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class ZoomToRoute$No implements ZoomToRoute {
    public static final ZoomToRoute$No INSTANCE = new ZoomToRoute$No();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Any No object equals any other, since only the class is checked.
        if (!(other instanceof ZoomToRoute$No)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1768730187;
    }

    @Override
    public final String toString() {
        return "No";
    }
}
