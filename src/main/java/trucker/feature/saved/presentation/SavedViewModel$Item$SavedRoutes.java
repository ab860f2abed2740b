/*
 * Singleton SavedViewModel$Item value: any instance equals any other, hashCode is a fixed constant
 * and toString returns the bare name.
 */
package trucker.feature.saved.presentation;

public final class SavedViewModel$Item$SavedRoutes implements SavedViewModel$Item {
    public static final SavedViewModel$Item$SavedRoutes INSTANCE = new SavedViewModel$Item$SavedRoutes();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only the class is checked, because the object carries no fields that could differ.
        if (!(o instanceof SavedViewModel$Item$SavedRoutes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 157919316;
    }

    @Override
    public final String toString() {
        return "SavedRoutes";
    }
}
