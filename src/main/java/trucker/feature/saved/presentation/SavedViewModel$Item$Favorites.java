/*
 * Singleton value of SavedViewModel$Item whose equality depends only on the class, with a constant
 * hash and a plain name from toString.
 */
package trucker.feature.saved.presentation;

public final class SavedViewModel$Item$Favorites implements SavedViewModel$Item {
    public static final SavedViewModel$Item$Favorites INSTANCE = new SavedViewModel$Item$Favorites();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any Favorites object passes this check, so a second instance still equals INSTANCE and
        // shares its hash.
        if (!(o instanceof SavedViewModel$Item$Favorites)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 78573242;
    }

    @Override
    public final String toString() {
        return "Favorites";
    }
}
