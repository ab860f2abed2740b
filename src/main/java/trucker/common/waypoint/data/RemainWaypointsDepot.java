package trucker.common.waypoint.data;

import com.google.zxing.oned.OneDReader;

import io.grpc.okhttp.internal.Headers;

import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class RemainWaypointsDepot {
    public final Headers $$delegate_0;

    public RemainWaypointsDepot(SettingsStorage settingsStorage) {
        // Renaming this key would leave values already stored under the old key unreachable.
        this.$$delegate_0 = new Headers((Storage) settingsStorage.level, new Key("trucker.common.waypoint.data.RemainWaypointsDepot.RemainWaypoints"), RemainWaypointsDepot$WaypointListSerializableConverter.INSTANCE, OneDReader.ListSerializer(WaypointSerializable.Companion.serializer()));
    }
}
