/*
 * Maps lists of domain Waypoint to and from lists of WaypointSerializable, one element at a time
 * and in the same order, so the output always has the input's size. Two shared instances carry
 * variant 0 and 1, but each method's two switch branches run the same code, so both instances give
 * identical results. Coordinates cross as plain latitude and longitude degrees and the origin as
 * its representation. Null descriptions and truck entrances stay null.
 */
package trucker.common.waypoint.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt__IterablesKt;

import org.slf4j.MDC;

import trucker.common.maps.data.CoordinateSerializable;
import trucker.common.maps.model.Coordinate;
import trucker.common.maps.model.Coordinate$Companion;
import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.model.WaypointDescription;
import trucker.common.waypoint.model.WaypointOrigin;
import trucker.common.waypoint.model.WaypointOrigin$Companion;
import trucker.library.architecture.data.Converter;

public final class RemainWaypointsDepot$WaypointListSerializableConverter implements Converter {
    /**
     * Variant 1 takes the default branch and variant 0 the first case; the shared instances carry
     * no other state.
     */
    public static final RemainWaypointsDepot$WaypointListSerializableConverter INSTANCE_INITIAL = new RemainWaypointsDepot$WaypointListSerializableConverter(1);
    public static final RemainWaypointsDepot$WaypointListSerializableConverter INSTANCE = new RemainWaypointsDepot$WaypointListSerializableConverter(0);
    /**
     * Only selects the switch branch in each method; any value other than 0 behaves like 1.
     */
    public final int variant;

    public RemainWaypointsDepot$WaypointListSerializableConverter(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object toDomain(Object obj) {
        switch (this.variant) {
            case 0: {
                List external = (List) obj;
                // collectionSizeOrDefault returns the size for a Collection and 10 otherwise, so a
                // list of 3 gets capacity 3.
                ArrayList domain = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(external, 10));
                for (WaypointSerializable waypointSerializable : (List<WaypointSerializable>) external) {
                    WaypointDescriptionSerializable descriptionSerializable = waypointSerializable.description;
                    WaypointDescription waypointDescription = descriptionSerializable != null ? MDC.toDomain(descriptionSerializable) : null;
                    CoordinateSerializable coordinateSerializable = waypointSerializable.coordinate;
                    // The main coordinate is required; a null coordinate field throws
                    // NullPointerException here.
                    Coordinate coordinate = Coordinate$Companion.fromDoubles(coordinateSerializable.latitude, coordinateSerializable.longitude);
                    CoordinateSerializable truckEntranceSerializable = waypointSerializable.truckEntranceCoordinate;
                    Coordinate truckEntranceCoordinate = truckEntranceSerializable != null ? Coordinate$Companion.fromDoubles(truckEntranceSerializable.latitude, truckEntranceSerializable.longitude) : null;
                    // The origin is rebuilt from the value toExternal stores as
                    // waypoint.origin.representation.
                    WaypointOrigin waypointOrigin = WaypointOrigin$Companion.of(waypointSerializable.origin);
                    // Constructor order is description, coordinate, origin, truck entrance, unlike
                    // WaypointSerializable, which takes the truck entrance before the origin.
                    domain.add(new Waypoint(waypointDescription, coordinate, waypointOrigin, truckEntranceCoordinate));
                }
                return domain;
            }
            // Same steps as case 0, so variant 1 decodes exactly like variant 0.
            default: {
                List external = (List) obj;
                ArrayList domain = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(external, 10));
                for (WaypointSerializable waypointSerializable : (List<WaypointSerializable>) external) {
                    WaypointDescriptionSerializable descriptionSerializable = waypointSerializable.description;
                    WaypointDescription waypointDescription = descriptionSerializable != null ? MDC.toDomain(descriptionSerializable) : null;
                    CoordinateSerializable coordinateSerializable = waypointSerializable.coordinate;
                    Coordinate coordinate = Coordinate$Companion.fromDoubles(coordinateSerializable.latitude, coordinateSerializable.longitude);
                    CoordinateSerializable truckEntranceSerializable = waypointSerializable.truckEntranceCoordinate;
                    Coordinate truckEntranceCoordinate = truckEntranceSerializable != null ? Coordinate$Companion.fromDoubles(truckEntranceSerializable.latitude, truckEntranceSerializable.longitude) : null;
                    WaypointOrigin waypointOrigin = WaypointOrigin$Companion.of(waypointSerializable.origin);
                    domain.add(new Waypoint(waypointDescription, coordinate, waypointOrigin, truckEntranceCoordinate));
                }
                return domain;
            }
        }
    }

    @Override
    public final Object toExternal(Object obj) {
        switch (this.variant) {
            case 0: {
                List domain = (List) obj;
                ArrayList external = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(domain, 10));
                for (Waypoint waypoint : (List<Waypoint>) domain) {
                    WaypointDescription waypointDescription = waypoint.description;
                    WaypointDescriptionSerializable descriptionSerializable = waypointDescription != null ? MDC.toExternal(waypointDescription) : null;
                    Coordinate originalCoordinate = waypoint.originalCoordinate;
                    CoordinateSerializable coordinateSerializable = new CoordinateSerializable(originalCoordinate.latitude.degrees, originalCoordinate.longitude.degrees);
                    Coordinate truckEntranceCoordinate = waypoint.truckEntranceCoordinate;
                    CoordinateSerializable truckEntranceSerializable = truckEntranceCoordinate != null ? new CoordinateSerializable(truckEntranceCoordinate.latitude.degrees, truckEntranceCoordinate.longitude.degrees) : null;
                    external.add(new WaypointSerializable(descriptionSerializable, coordinateSerializable, truckEntranceSerializable, waypoint.origin.representation));
                }
                return external;
            }
            // Same steps as case 0, so both instances encode identically.
            default: {
                List domain = (List) obj;
                ArrayList external = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(domain, 10));
                for (Waypoint waypoint : (List<Waypoint>) domain) {
                    WaypointDescription waypointDescription = waypoint.description;
                    WaypointDescriptionSerializable descriptionSerializable = waypointDescription != null ? MDC.toExternal(waypointDescription) : null;
                    Coordinate originalCoordinate = waypoint.originalCoordinate;
                    CoordinateSerializable coordinateSerializable = new CoordinateSerializable(originalCoordinate.latitude.degrees, originalCoordinate.longitude.degrees);
                    Coordinate truckEntranceCoordinate = waypoint.truckEntranceCoordinate;
                    CoordinateSerializable truckEntranceSerializable = truckEntranceCoordinate != null ? new CoordinateSerializable(truckEntranceCoordinate.latitude.degrees, truckEntranceCoordinate.longitude.degrees) : null;
                    external.add(new WaypointSerializable(descriptionSerializable, coordinateSerializable, truckEntranceSerializable, waypoint.origin.representation));
                }
                return external;
            }
        }
    }
}
