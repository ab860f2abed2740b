/*
 * Empty class with only a no-argument constructor and no state.
 */
package trucker.feature.favorite.definition.data;

public final class FavoriteNameRepositoryImpl$Companion {

    public FavoriteNameRepositoryImpl$Companion() {
        super();
    }

}
