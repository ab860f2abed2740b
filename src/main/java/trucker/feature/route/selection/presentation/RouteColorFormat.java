/*
 * Picks the solid and outline color resources for a route alternative from its tag's ordinal.
 */
package trucker.feature.route.selection.presentation;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import trucker.common.route.model.Route;

public final class RouteColorFormat {

    public static RouteColorState format(Route.Tag tag) {
        // Cases are the ordinals of Route.Tag
        switch (tag.ordinal()) {
            // Example: a tag with ordinal 1 yields RouteColorState(R.color.routeB,
            // R.color.routeOutlineB); ordinals past 2 fall through to Errors.noWhenBranch() and a
            // null result.
            case 0:
                return new RouteColorState(
                        R.color.routeA,
                        R.color.routeOutlineA
                );
            case 1:
                return new RouteColorState(
                        R.color.routeB,
                        R.color.routeOutlineB
                );
            case 2:
                return new RouteColorState(
                        R.color.routeC,
                        R.color.routeOutlineC
                );
        }
        Errors.noWhenBranch();
        return null;
    }
}
