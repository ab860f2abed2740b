package trucker.common.waypoint.model;

/**
 * Where a waypoint came from. The representation is the text stored and sent for it.
 */
public enum WaypointOrigin {
    ADDRESS("address"),
    CURRENT_LOCATION("current_location"),
    POI("poi"),
    SEARCH("search"),
    FAVORITE("favorite"),
    EXTERNAL("external"),
    UNDEFINED("undefined");

    public static final Companion Companion = new Companion();
    public final String representation;

    WaypointOrigin(String representation) {
        this.representation = representation;
    }

    public static WaypointOrigin of(String representation) {
        return Companion.of(representation);
    }

    public static final class Companion {

        /**
         * Linear search over the enum entries by exact, case-sensitive representation; the first match
         * wins. Unknown or null input yields UNDEFINED instead of null.
         */
        public WaypointOrigin of(String representation) {
            WaypointOrigin origin = null;
            for (WaypointOrigin entry : WaypointOrigin.values()) {
                if (entry.representation.equals(representation)) {
                    origin = entry;
                    break;
                }
            }
            if (origin == null) {
                return WaypointOrigin.UNDEFINED;
            }
            return origin;
        }
    }
}
