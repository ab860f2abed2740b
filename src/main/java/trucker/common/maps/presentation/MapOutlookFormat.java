/*
 * Converts between the MapOutlook camera model and its MapOutlookState presentation form in both
 * directions. format unwraps tilt, orientation and zoom level into raw values and copies the
 * center through CoordinateStateFormat. parse wraps the raw values again and rebuilds the center
 * through Coordinate.Companion.fromDoubles. The bounding box passes through unchanged both ways,
 * so format followed by parse keeps the same box object.
 */
package trucker.common.maps.presentation;

import java.util.Objects;

import trucker.common.maps.model.Coordinate;
import trucker.common.maps.model.MapOutlook;
import trucker.common.maps.model.Orientation;
import trucker.common.maps.model.Tilt;
import trucker.common.maps.model.ZoomLevel;

public final class MapOutlookFormat {

    public final CoordinateStateFormat coordinateStateFormat;

    public MapOutlookFormat(CoordinateStateFormat coordinateStateFormat) {
        Objects.requireNonNull(coordinateStateFormat);
        this.coordinateStateFormat = coordinateStateFormat;
    }

    public MapOutlookState format(MapOutlook model) {
        return new MapOutlookState(
            model.tilt.angle,
            model.orientation.value,
            model.zoomLevel.value,
            CoordinateStateFormat.format(model.center),
            model.boundingBox
        );
    }

    public MapOutlook parse(MapOutlookState state) {
        // Orientation is rebuilt from state.bearing, the same value that format reads from
        // orientation.value.
        return new MapOutlook(
            new Tilt(state.tilt),
            new Orientation(state.bearing),
            new ZoomLevel(state.zoomLevel),
            Coordinate.Companion.fromDoubles(state.center.latitude, state.center.longitude),
            state.boundingBox
        );
    }

}
