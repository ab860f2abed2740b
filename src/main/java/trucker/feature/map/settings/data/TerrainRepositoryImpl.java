/*
 * Persists the Terrain choice by its enum name in SettingsStorage.level. It uses a StorageDepot
 * built with TrafficFlowConverter.TERRAIN and the kotlinx String serializer, and depot() exposes
 * that depot for DepotWrapper.
 */
package trucker.feature.map.settings.data;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.TerrainRepository;
import trucker.common.maps.model.Terrain;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class TerrainRepositoryImpl implements TerrainRepository, DepotWrapper<Terrain> {
    public final StorageDepot<Terrain> $$delegate_0;

    public TerrainRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // TERRAIN has classId 3 and reads with Terrain.valueOf. Passing a converter with another
        // classId would cast the value to a different enum, and changing the key would lose saved
        // values.
        this.$$delegate_0 = new StorageDepot<>(storage.level, new Key("trucker.feature.map.settings.data.TerrainRepositoryImpl.Terrain"), TrafficFlowConverter.TERRAIN,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<Terrain> depot() {
        return $$delegate_0;
    }
}
