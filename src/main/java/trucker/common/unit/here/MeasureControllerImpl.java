/*
 * Answers map measurements with HERE SDK geometry: each method turns domain coordinates or boxes
 * into HERE types through the converters, measures or expands them there, and converts the result
 * back. The converters are injected once and shared by all three methods, and no other state is
 * kept between calls.
 */
package trucker.common.unit.here;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolygon;
import com.here.sdk.core.errors.InstantiationErrorException;

import java.util.List;

import trucker.common.maps.data.BoundingBoxConverter;
import trucker.common.maps.data.CoordinateConverter;
import trucker.common.maps.data.LatLngConverter;
import trucker.common.maps.model.BoundingBox;
import trucker.common.maps.model.CenterArea;
import trucker.common.maps.model.Coordinate;
import trucker.common.unit.domain.MeasureController;
import trucker.common.unit.model.Distance;

public final class MeasureControllerImpl implements MeasureController {
    public final CoordinateConverter coordinateConverter;
    public final BoundingBoxConverter boundingBoxConverter;
    public final LatLngConverter latLngConverter;

    public MeasureControllerImpl(CoordinateConverter coordinateConverter, BoundingBoxConverter boundingBoxConverter,
            LatLngConverter latLngConverter) {
        coordinateConverter.getClass();
        boundingBoxConverter.getClass();
        latLngConverter.getClass();
        this.coordinateConverter = coordinateConverter;
        this.boundingBoxConverter = boundingBoxConverter;
        this.latLngConverter = latLngConverter;
    }

    @Override
    public final BoundingBox boundingBoxOf(CenterArea area) {
        Coordinate coordinate = area.coordinate;
        coordinateConverter.getClass();
        GeoCoordinates coordinates = CoordinateConverter.toExternal(coordinate);
        double radius = area.radius;
        // The circle is turned into a polygon, and the box is the one HERE computes to contain its
        // vertices, so it encloses the circle's outline.
        GeoCircle circle = new GeoCircle(coordinates, radius);

        List<GeoCoordinates> vertices = new GeoPolygon(circle).vertices;
        vertices.getClass();
        GeoBox box = GeoBox.containing(vertices);
        // A null box from GeoBox.containing makes this method return null too, so callers must
        // handle a missing result.
        if (box != null) {
            return boundingBoxConverter.toDomain(box);
        } else {
            return null;
        }
    }

    @Override
    public final Distance distanceBetween(Coordinate from, Coordinate to) {
        from.getClass();
        to.getClass();
        coordinateConverter.getClass();
        // distanceTo gives metres as a double; the int cast truncates, so 1234.9 m becomes a
        // Distance of 1234.
        return new Distance((int) CoordinateConverter.toExternal(from).distanceTo(CoordinateConverter.toExternal(to)));
    }

    @Override
    public final BoundingBox extendBoundingBox(BoundingBox boundingBox, double d) {
        if (boundingBox != null) {
            BoundingBoxConverter boundingBoxConverter = this.boundingBoxConverter;
            GeoBox externalBox = boundingBoxConverter.toExternal(boundingBox);

            try {
                // North-west corner of the box, used to measure its height and width.
                double latitude = externalBox.northEastCorner.latitude;
                double longitude = externalBox.southWestCorner.longitude;
                GeoCoordinates geoCoordinates = new GeoCoordinates(latitude, longitude);

                // Margins are half of d times the box height and width, passed as vertical,
                // horizontal, vertical, horizontal: a 1000 m by 2000 m box with d = 0.5 gets 250 m
                // and 500 m.
                double verticalMargin = (geoCoordinates.distanceTo(externalBox.southWestCorner) * d) / 2.0;
                double horizontalMargin = (geoCoordinates.distanceTo(externalBox.northEastCorner) * d) / 2.0;
                GeoBox expandedBox = externalBox.expandedBy(verticalMargin, horizontalMargin, verticalMargin,
                        horizontalMargin);
                expandedBox.getClass();
                return boundingBoxConverter.toDomain(expandedBox);
            } catch (InstantiationErrorException e) {
                return boundingBox;
            }
        }

        // A null input box yields the fixed North America box rather than null.
        return BoundingBox.Companion.getNorthAmericaBox();
    }
}
