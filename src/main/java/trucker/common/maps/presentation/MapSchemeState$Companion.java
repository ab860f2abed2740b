/*
 * Picks the day and night map style file names for a MapScheme from its map type, its text size
 * and whether restriction lines are shown. It follows the same selection chain as
 * MapSchemeState.Companion.state, but reads the scheme's fields directly rather than through
 * getters.
 */
package trucker.common.maps.presentation;

import trucker.common.maps.model.MapScheme;
import trucker.common.maps.model.MapType;
import trucker.common.maps.model.TextSize;

public final class MapSchemeState$Companion {

    public static MapSchemeState state(MapScheme scheme) {
        // Branches are checked in order, and in each pair the lines variant is tested before the
        // no-lines variant, so the first match wins. SATELLITE selects hybrid files and LARGE
        // selects larger files. Example: SATELLITE, LARGE, lines off reaches the eighth branch and
        // returns the hybrid-larger-nolines pair. Any other type or size falls back to the
        // normal-default-nolines pair.
        if (scheme.mapType==MapType.NORMAL && scheme.textSize==TextSize.DEFAULT && (scheme.showRestrictionLine))
            return new MapSchemeState("normal-default-lines-day.json", "normal-default-lines-night.json");
        else if (scheme.mapType==MapType.NORMAL && scheme.textSize==TextSize.DEFAULT)
            return new MapSchemeState("normal-default-nolines-day.json", "normal-default-nolines-night.json");
        else if (scheme.mapType==MapType.NORMAL && scheme.textSize==TextSize.LARGE && (scheme.showRestrictionLine))
            return new MapSchemeState("normal-larger-lines-day.json", "normal-larger-lines-night.json");
        else if (scheme.mapType==MapType.NORMAL && scheme.textSize==TextSize.LARGE)
            return new MapSchemeState("normal-larger-nolines-day.json", "normal-larger-nolines-night.json");
        else if (scheme.mapType==MapType.SATELLITE && scheme.textSize==TextSize.DEFAULT && (scheme.showRestrictionLine))
            return new MapSchemeState("hybrid-default-lines-day.json", "hybrid-default-lines-night.json");
        else if (scheme.mapType==MapType.SATELLITE && scheme.textSize==TextSize.DEFAULT)
            return new MapSchemeState("hybrid-default-nolines-day.json", "hybrid-default-nolines-night.json");
        else if (scheme.mapType==MapType.SATELLITE && scheme.textSize==TextSize.LARGE && (scheme.showRestrictionLine))
            return new MapSchemeState("hybrid-larger-lines-day.json", "hybrid-larger-lines-night.json");
        else if (scheme.mapType==MapType.SATELLITE && scheme.textSize==TextSize.LARGE)
            return new MapSchemeState("hybrid-larger-nolines-day.json", "hybrid-larger-nolines-night.json");
        else
            return new MapSchemeState("normal-default-nolines-day.json", "normal-default-nolines-night.json");
    }

}
