/*
 * All option of ZoomToRoute, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class ZoomToRoute$All implements ZoomToRoute {
    public static final ZoomToRoute$All INSTANCE = new ZoomToRoute$All();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Equality depends only on the class, so every All object matches the constant hash code.
        if (!(other instanceof ZoomToRoute$All)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1003926573;
    }

    @Override
    public final String toString() {
        return "All";
    }
}
