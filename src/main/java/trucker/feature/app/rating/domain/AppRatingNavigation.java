package trucker.feature.app.rating.domain;

/**
 * Declares no members, so callers depend on it only as a type.
 */
public interface AppRatingNavigation {
}
