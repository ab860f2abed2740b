/*
 * Maps a stored text representation back to a WaypointOrigin. of walks the enum entries in
 * declaration order, returns the first whose representation equals the argument, and returns
 * UNDEFINED when none matches.
 */
package trucker.common.waypoint.model;

import kotlin.UIntArray$Iterator;
import kotlin.enums.EnumEntriesList;

public final class WaypointOrigin$Companion {

    public static WaypointOrigin of(String representation) {
        EnumEntriesList entries = WaypointOrigin.$ENTRIES;
        WaypointOrigin origin = null;
        UIntArray$Iterator iterator = new UIntArray$Iterator(entries, 5);
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }
            Object entry = iterator.next();
            // Matching uses String.equals, so it is exact and case-sensitive; if two entries
            // shared one representation, the earlier entry would win.
            if(((WaypointOrigin)entry).representation.equals(representation)) {
                origin = (WaypointOrigin)entry;
                break;
            }
        }
        if(origin == null) {
            return WaypointOrigin.UNDEFINED;
        }
        return origin;
    }
}
