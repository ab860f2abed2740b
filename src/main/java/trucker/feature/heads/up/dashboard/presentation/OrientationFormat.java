/*
 * Names the compass point of an orientation.
 */
package trucker.feature.heads.up.dashboard.presentation;

public final class OrientationFormat {
    /** The compass point's short name, e.g. "NE". */
    public final String format(trucker.feature.heads.up.dashboard.model.Orientation orientation) {
        switch (orientation) {
            case NORTH: return "N";
            case SOUTH: return "S";
            case WEST: return "W";
            case EAST: return "E";
            case NORTH_WEST: return "NW";
            case NORTH_EAST: return "NE";
            case SOUTH_WEST: return "SW";
            default: return "SE";
        }
    }
}
