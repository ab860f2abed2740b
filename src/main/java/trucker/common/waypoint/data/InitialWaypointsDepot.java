package trucker.common.waypoint.data;

import com.google.zxing.oned.OneDReader;

import io.grpc.okhttp.internal.Headers;

import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class InitialWaypointsDepot {
    public final Headers $$delegate_0;

    public InitialWaypointsDepot(SettingsStorage settingsStorage) {
        // Same storage, converter mapping and list serializer as RemainWaypointsDepot, but a
        // separate key, so the two lists are stored independently.
        this.$$delegate_0 = new Headers((Storage) settingsStorage.level, new Key("trucker.common.waypoint.data.InitialWaypointsDepot.InitialWaypoints"), RemainWaypointsDepot$WaypointListSerializableConverter.INSTANCE_INITIAL, OneDReader.ListSerializer(WaypointSerializable.Companion.serializer()));
    }
}
