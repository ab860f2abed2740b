/*
 * Holds the two style file names a map uses, one for light and one for dark appearance, and
 * derives them from a MapScheme. The static state method forwards to the nested Companion, which
 * walks an ordered chain of map type, text size and restriction-line checks. Instances compare,
 * hash and print by both names.
 */
package trucker.common.maps.presentation;

import trucker.common.maps.model.MapScheme;
import trucker.common.maps.model.MapType;
import trucker.common.maps.model.TextSize;

public final class MapSchemeState {

    /**
     * Single shared instance through which callers reach Companion.state. Because that method is
     * static, the instance holds no state of its own.
     */
    public static final Companion Companion = new Companion();

    /** Kotlin callers write MapSchemeState.state. */
    public static MapSchemeState state(MapScheme scheme) {
        // Forwarding keeps both entry points returning identical file names for the same scheme.
        return Companion.state(scheme);
    }

    public static final class Companion {

        /**
         * Eight branches cover NORMAL and SATELLITE crossed with DEFAULT and LARGE text, each with
         * and without restriction lines. Lines are tested first, so the no-lines branch needs no
         * false check. Example: NORMAL, DEFAULT, lines on returns normal-default-lines-day.json
         * and normal-default-lines-night.json. A type or size outside these, including null, falls
         * through to the normal-default-nolines pair. A null scheme throws NullPointerException.
         */
        public static MapSchemeState state(MapScheme scheme) {
            if (scheme.getMapType()==MapType.NORMAL && scheme.getTextSize()==TextSize.DEFAULT && (scheme.getShowRestrictionLine()))
                return new MapSchemeState("normal-default-lines-day.json", "normal-default-lines-night.json");
            else if (scheme.getMapType()==MapType.NORMAL && scheme.getTextSize()==TextSize.DEFAULT)
                return new MapSchemeState("normal-default-nolines-day.json", "normal-default-nolines-night.json");
            else if (scheme.getMapType()==MapType.NORMAL && scheme.getTextSize()==TextSize.LARGE && (scheme.getShowRestrictionLine()))
                return new MapSchemeState("normal-larger-lines-day.json", "normal-larger-lines-night.json");
            else if (scheme.getMapType()==MapType.NORMAL && scheme.getTextSize()==TextSize.LARGE)
                return new MapSchemeState("normal-larger-nolines-day.json", "normal-larger-nolines-night.json");
            else if (scheme.getMapType()==MapType.SATELLITE && scheme.getTextSize()==TextSize.DEFAULT && (scheme.getShowRestrictionLine()))
                return new MapSchemeState("hybrid-default-lines-day.json", "hybrid-default-lines-night.json");
            else if (scheme.getMapType()==MapType.SATELLITE && scheme.getTextSize()==TextSize.DEFAULT)
                return new MapSchemeState("hybrid-default-nolines-day.json", "hybrid-default-nolines-night.json");
            else if (scheme.getMapType()==MapType.SATELLITE && scheme.getTextSize()==TextSize.LARGE && (scheme.getShowRestrictionLine()))
                return new MapSchemeState("hybrid-larger-lines-day.json", "hybrid-larger-lines-night.json");
            else if (scheme.getMapType()==MapType.SATELLITE && scheme.getTextSize()==TextSize.LARGE)
                return new MapSchemeState("hybrid-larger-nolines-day.json", "hybrid-larger-nolines-night.json");
            else
                return new MapSchemeState("normal-default-nolines-day.json", "normal-default-nolines-night.json");
        }
    }

    /**
     * Day style file name, such as normal-default-lines-day.json. It must be non-null, because
     * equals and hashCode call methods on it.
     */
    public final String light;
    /**
     * Night counterpart of light, always chosen in the same branch, so both share map type, text
     * size and line setting; it must also be non-null.
     */
    public final String dark;

    public MapSchemeState(String light, String dark) {
        this.light = light;
        this.dark = dark;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapSchemeState)) return false;
        MapSchemeState that = (MapSchemeState) o;
        // Both names must match. Equal pairs therefore hash alike, since hashCode combines exactly
        // these two strings.
        if (!light.equals(that.light)) return false;
        if (!dark.equals(that.dark)) return false;
        return true;
    }

    public int hashCode() {
        int result = light.hashCode();
        result = 31 * result + dark.hashCode();
        return result;
    }

    public String toString() {
        return "MapSchemeState(light=" + light + ", dark=" + dark + ")";
    }

}
