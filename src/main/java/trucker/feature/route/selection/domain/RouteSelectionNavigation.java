package trucker.feature.route.selection.domain;

/**
 * Declares no members; use cases cast it to Navigation to navigate.
 */
public interface RouteSelectionNavigation {
}
