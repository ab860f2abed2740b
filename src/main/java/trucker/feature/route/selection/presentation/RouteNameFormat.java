package trucker.feature.route.selection.presentation;

import trucker.common.route.model.Route;

/**
 * Names a route alternative by its tag letter (A, B, C).
 */
public final class RouteNameFormat {

    public String format(Route.Tag tag) {
        return tag.name();
    }
}
