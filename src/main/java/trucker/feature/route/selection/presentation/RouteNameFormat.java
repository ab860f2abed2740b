package trucker.feature.route.selection.presentation;

/**
 * Has no members or state.
 */
public final class RouteNameFormat {
}
