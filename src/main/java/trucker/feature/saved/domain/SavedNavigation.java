/*
 * Type the saved-feature use cases navigate through; they cast it to Navigation.
 */
package trucker.feature.saved.domain;

public interface SavedNavigation {
}
