package trucker.feature.favorite.list.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface FavoriteListNavigation {

    void goBack();

    void toConfirmRemove();

    void toSearchLocation();
}
