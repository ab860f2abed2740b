/*
 * Converts between the HERE GeoBox and the domain BoundingBox corner by corner, delegating each
 * corner to CoordinateConverter. The typed methods do the work, and the Object overrides let
 * generic Converter callers reach them by casting.
 */
package trucker.common.maps.data;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;

import trucker.common.maps.model.BoundingBox;
import trucker.common.maps.model.Coordinate;
import trucker.library.architecture.data.Converter;

public final class BoundingBoxConverter implements Converter {
    public final CoordinateConverter coordinateConverter;

    public BoundingBoxConverter(CoordinateConverter coordinateConverter) {
        coordinateConverter.getClass();
        this.coordinateConverter = coordinateConverter;
    }

    public final BoundingBox toDomain(GeoBox geoBox) {
        geoBox.getClass();
        CoordinateConverter coordinateConverter = this.coordinateConverter;
        GeoCoordinates geoCoordinates = geoBox.southWestCorner;
        // This only null-checks the held converter; the conversions themselves are static.
        coordinateConverter.getClass();
        return new BoundingBox(CoordinateConverter.toDomain(geoCoordinates), CoordinateConverter.toDomain(geoBox.northEastCorner));
    }

    /**
     * Corners map one to one, southWest to southWestCorner and northEast to northEastCorner; a
     * null corner throws in CoordinateConverter.toExternal.
     */
    public final GeoBox toExternal(BoundingBox boundingBox) {
        boundingBox.getClass();
        CoordinateConverter coordinateConverter = this.coordinateConverter;
        Coordinate coordinate = boundingBox.southWest;
        coordinateConverter.getClass();
        GeoCoordinates southWestCoordinates = CoordinateConverter.toExternal(coordinate);
        GeoCoordinates northEastCoordinates = CoordinateConverter.toExternal(boundingBox.northEast);
        return new GeoBox(southWestCoordinates, northEastCoordinates);
    }

    /**
     * Casts first, so an argument that is not a GeoBox throws ClassCastException.
     */
    @Override // trucker.library.architecture.data.Converter
    public final Object toDomain(Object obj) {
        return toDomain((GeoBox) obj);
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toExternal(Object obj) {
        return toExternal((BoundingBox) obj);
    }
}
