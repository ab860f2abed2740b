/*
 * Lists the zoom-to-route choices All, No and SevenKilometers as data-free nested singletons under
 * one interface. The interface is not sealed and declares no methods, so code reading a
 * ZoomToRoute must branch on the concrete class or compare against each INSTANCE. Every option
 * treats any object of its own class as equal and returns a fixed hash code. This keeps equals and
 * hashCode consistent when the options are used as map keys or in sets.
 */
package trucker.feature.guidance.model;


public interface ZoomToRoute {

public static final class All implements ZoomToRoute {
    public static final All INSTANCE = new All();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof All)) return false;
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

public static final class No implements ZoomToRoute {
    public static final No INSTANCE = new No();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof No)) return false;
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

public static final class SevenKilometers implements ZoomToRoute {
    public static final SevenKilometers INSTANCE = new SevenKilometers();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof SevenKilometers)) return false;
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
}
