package trucker.feature.favorite.list.domain;

/**
 * Declares no members, so it serves only as a type.
 */
public interface FavoriteListNavigation {
}
