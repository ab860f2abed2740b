/*
 * A fieldless value type with one shared RELEASE instance, whose equality, hash and text are fixed
 * constants for every instance.
 */
package trucker.common.android.model;

public final class BuildType {
    public static final BuildType RELEASE = new BuildType();

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof BuildType;
    }

    @Override
    public final int hashCode() {
        return 1090594823;
    }

    @Override
    public final String toString() {
        return "BuildType(id=release)";
    }
}
