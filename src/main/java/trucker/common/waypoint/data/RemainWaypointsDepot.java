/*
 * Persists the remaining waypoint list in the settings storage level under a fixed key and hands
 * out that storage through depot(). The nested converter maps between List<Waypoint> and the
 * List<WaypointSerializable> that the kotlinx list serializer handles. InitialWaypointsDepot
 * reuses the same nested class through its other instance. Its mapping matches the standalone
 * RemainWaypointsDepot$WaypointListSerializableConverter class, except that it builds coordinates
 * directly from Latitude and Longitude and converts descriptions through
 * WaypointDescriptionConverterKt.
 */
package trucker.common.waypoint.data;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import trucker.common.maps.data.CoordinateSerializable;
import trucker.common.maps.model.Coordinate;
import trucker.common.maps.model.Latitude;
import trucker.common.maps.model.Longitude;
import trucker.common.storage.data.SettingsStorage;
import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.model.WaypointDescription;
import trucker.common.waypoint.model.WaypointOrigin;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class RemainWaypointsDepot implements DepotWrapper<List<Waypoint>> {
    /**
     * Created once in the constructor; depot() returns this same object on every call, so all
     * callers share one StorageDepot.
     */
    public final StorageDepot<List<Waypoint>> $$delegate_0;

    public RemainWaypointsDepot(SettingsStorage settingsStorage) {
        // Differs from InitialWaypointsDepot only in the key string and the converter instance,
        // and both converter variants map identically.
        this.$$delegate_0 = new StorageDepot<>(settingsStorage.level, new Key("trucker.common.waypoint.data.RemainWaypointsDepot.RemainWaypoints"), WaypointListSerializableConverter.INSTANCE, BuiltinSerializersKt.ListSerializer(WaypointSerializable.Companion.serializer()));
    }

    @Override
    public Depot<List<Waypoint>> depot() {
        return $$delegate_0;
    }

    /**
     * Holds no state apart from variant; INSTANCE and INSTANCE_INITIAL are the instances the two
     * depots here use.
     */
    public static final class WaypointListSerializableConverter implements Converter {
        public static final WaypointListSerializableConverter INSTANCE_INITIAL = new WaypointListSerializableConverter(1);
        public static final WaypointListSerializableConverter INSTANCE = new WaypointListSerializableConverter(0);
        /**
         * Picks the switch branch only; the two branches of each method are the same, so the value
         * never changes results.
         */
        public final int variant;

        public WaypointListSerializableConverter(int variant) {
            this.variant = variant;
        }

        @Override
        public final Object toDomain(Object obj) {
            switch (this.variant) {
                case 0: {
                    List external = (List) obj;
                    ArrayList domain = new ArrayList<>(external.size());
                    for (WaypointSerializable waypointSerializable : (List<WaypointSerializable>) external) {
                        WaypointDescriptionSerializable descriptionSerializable = waypointSerializable.getDescription();
                        WaypointDescription waypointDescription = descriptionSerializable != null ? WaypointDescriptionConverterKt.toDomain(descriptionSerializable) : null;
                        CoordinateSerializable coordinateSerializable = waypointSerializable.getCoordinate();
                        // The stored doubles are wrapped directly in Latitude and Longitude; a
                        // null coordinate throws NullPointerException when its latitude is read.
                        Coordinate coordinate = new Coordinate(new Latitude(coordinateSerializable.latitude), new Longitude(coordinateSerializable.longitude));
                        CoordinateSerializable truckEntranceSerializable = waypointSerializable.getTruckEntranceCoordinate();
                        // The truck entrance is optional and goes through the same wrapping only
                        // when present.
                        Coordinate truckEntranceCoordinate = truckEntranceSerializable != null ? new Coordinate(new Latitude(truckEntranceSerializable.latitude), new Longitude(truckEntranceSerializable.longitude)) : null;
                        // Rebuilds the origin from the representation that toExternal writes.
                        WaypointOrigin waypointOrigin = WaypointOrigin.of(waypointSerializable.getOrigin());
                        // Argument order is description, coordinate, origin, truck entrance; the
                        // serializable form swaps the last two.
                        domain.add(new Waypoint(waypointDescription, coordinate, waypointOrigin, truckEntranceCoordinate));
                    }
                    return domain;
                }
                // Identical to case 0, so INSTANCE_INITIAL decodes the same way.
                default: {
                    List external = (List) obj;
                    ArrayList domain = new ArrayList<>(external.size());
                    for (WaypointSerializable waypointSerializable : (List<WaypointSerializable>) external) {
                        WaypointDescriptionSerializable descriptionSerializable = waypointSerializable.getDescription();
                        WaypointDescription waypointDescription = descriptionSerializable != null ? WaypointDescriptionConverterKt.toDomain(descriptionSerializable) : null;
                        CoordinateSerializable coordinateSerializable = waypointSerializable.getCoordinate();
                        Coordinate coordinate = new Coordinate(new Latitude(coordinateSerializable.latitude), new Longitude(coordinateSerializable.longitude));
                        CoordinateSerializable truckEntranceSerializable = waypointSerializable.getTruckEntranceCoordinate();
                        Coordinate truckEntranceCoordinate = truckEntranceSerializable != null ? new Coordinate(new Latitude(truckEntranceSerializable.latitude), new Longitude(truckEntranceSerializable.longitude)) : null;
                        WaypointOrigin waypointOrigin = WaypointOrigin.of(waypointSerializable.getOrigin());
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
                    ArrayList external = new ArrayList<>(domain.size());
                    for (Waypoint waypoint : (List<Waypoint>) domain) {
                        WaypointDescription waypointDescription = waypoint.getDescription();
                        WaypointDescriptionSerializable descriptionSerializable = waypointDescription != null ? WaypointDescriptionConverterKt.toExternal(waypointDescription) : null;
                        Coordinate originalCoordinate = waypoint.getOriginalCoordinate();
                        CoordinateSerializable coordinateSerializable = new CoordinateSerializable(originalCoordinate.latitude.degrees, originalCoordinate.longitude.degrees);
                        Coordinate truckEntranceCoordinate = waypoint.getTruckEntranceCoordinate();
                        // A null truck entrance is written as null and read back as null.
                        CoordinateSerializable truckEntranceSerializable = truckEntranceCoordinate != null ? new CoordinateSerializable(truckEntranceCoordinate.latitude.degrees, truckEntranceCoordinate.longitude.degrees) : null;
                        external.add(new WaypointSerializable(descriptionSerializable, coordinateSerializable, truckEntranceSerializable, waypoint.getOrigin().representation));
                    }
                    return external;
                }
                // Identical to case 0, so both instances encode the same way.
                default: {
                    List domain = (List) obj;
                    ArrayList external = new ArrayList<>(domain.size());
                    for (Waypoint waypoint : (List<Waypoint>) domain) {
                        WaypointDescription waypointDescription = waypoint.getDescription();
                        WaypointDescriptionSerializable descriptionSerializable = waypointDescription != null ? WaypointDescriptionConverterKt.toExternal(waypointDescription) : null;
                        Coordinate originalCoordinate = waypoint.getOriginalCoordinate();
                        CoordinateSerializable coordinateSerializable = new CoordinateSerializable(originalCoordinate.latitude.degrees, originalCoordinate.longitude.degrees);
                        Coordinate truckEntranceCoordinate = waypoint.getTruckEntranceCoordinate();
                        CoordinateSerializable truckEntranceSerializable = truckEntranceCoordinate != null ? new CoordinateSerializable(truckEntranceCoordinate.latitude.degrees, truckEntranceCoordinate.longitude.degrees) : null;
                        external.add(new WaypointSerializable(descriptionSerializable, coordinateSerializable, truckEntranceSerializable, waypoint.getOrigin().representation));
                    }
                    return external;
                }
            }
        }
    }
}
