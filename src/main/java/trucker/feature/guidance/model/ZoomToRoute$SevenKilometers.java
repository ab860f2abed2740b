/*
 * SevenKilometers option of ZoomToRoute, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class ZoomToRoute$SevenKilometers implements ZoomToRoute {
    public static final ZoomToRoute$SevenKilometers INSTANCE = new ZoomToRoute$SevenKilometers();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // The class alone decides equality, which keeps it consistent with the fixed hash code
        // returned below.
        if (!(other instanceof ZoomToRoute$SevenKilometers)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1787482844;
    }

    @Override
    public final String toString() {
        return "SevenKilometers";
    }
}
