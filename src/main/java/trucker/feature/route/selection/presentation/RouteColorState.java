/*
 * Value object pairing a route's solid and outline color resource ids, compared and hashed on
 * both.
 */
package trucker.feature.route.selection.presentation;

import androidx.annotation.ColorRes;

public final class RouteColorState {

    @ColorRes
    public final int solid;

    @ColorRes
    public final int outline;

    public RouteColorState(@ColorRes int solid, @ColorRes int outline) {
        this.solid = solid;
        this.outline = outline;
    }

    @Override
    public final String toString() {
        return "RouteColorState(solid=" + solid + ", outline=" + outline + ")";
    }

    @Override
    public final boolean equals(Object other) {
        // Both ids must match; an instance of another class is never equal.
        return this == other ? true : !(other instanceof RouteColorState) ? false : solid == ((RouteColorState) other).solid && outline == ((RouteColorState) other).outline;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(solid);
        // Example: solid 1 and outline 2 hash to 1 * 31 + 2 = 33.
        result = result * 31 + Integer.hashCode(outline);
        return result;
    }
}
