/*
 * Persists the initial waypoint list in the settings storage level under its own key. It pairs a
 * kotlinx list serializer of WaypointSerializable with the nested converter's INSTANCE_INITIAL,
 * and depot() returns that single StorageDepot.
 */
package trucker.common.waypoint.data;

import java.util.List;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.waypoint.model.Waypoint;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class InitialWaypointsDepot implements DepotWrapper<List<Waypoint>> {
    public final StorageDepot<List<Waypoint>> $$delegate_0;

    public InitialWaypointsDepot(SettingsStorage settingsStorage) {
        // Both converter variants run identical code, so this list is mapped exactly like the
        // remaining-waypoints list; only the key differs.
        this.$$delegate_0 = new StorageDepot<>(settingsStorage.level, new Key("trucker.common.waypoint.data.InitialWaypointsDepot.InitialWaypoints"), RemainWaypointsDepot.WaypointListSerializableConverter.INSTANCE_INITIAL, BuiltinSerializersKt.ListSerializer(WaypointSerializable.Companion.serializer()));
    }

    @Override
    public Depot<List<Waypoint>> depot() {
        return $$delegate_0;
    }
}
