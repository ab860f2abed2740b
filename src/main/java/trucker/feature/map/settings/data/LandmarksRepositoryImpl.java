/*
 * Persists the Landmarks choice in SettingsStorage.level under a fixed Key, using a StorageDepot.
 * The depot is given TrafficFlowConverter.LANDMARKS to turn the enum into its name and back, and
 * the kotlinx String serializer for that name. depot() returns it for DepotWrapper.
 */
package trucker.feature.map.settings.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.LandmarksRepository;
import trucker.common.maps.model.Landmarks;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class LandmarksRepositoryImpl implements LandmarksRepository, DepotWrapper<Landmarks> {
    public final StorageDepot<Landmarks> $$delegate_0;

    public LandmarksRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // LANDMARKS has classId 1, so stored text is read back with Landmarks.valueOf. That call
        // throws IllegalArgumentException for a name that is not a current constant.
        this.$$delegate_0 = new StorageDepot<>(storage.level, new Key("trucker.feature.map.settings.data.LandmarksRepositoryImpl.Landmarks"), TrafficFlowConverter.LANDMARKS,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<Landmarks> depot() {
        return $$delegate_0;
    }
}
