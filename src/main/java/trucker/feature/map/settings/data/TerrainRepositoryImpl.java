package trucker.feature.map.settings.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.TerrainRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TerrainRepositoryImpl implements TerrainRepository {
    public final Splitter$1 $$delegate_0;

    public TerrainRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Saved as the enum's constant name via TERRAIN; keep the key and constant names stable
        // across releases.
        this.$$delegate_0 = new Splitter$1((Storage) storage.level, new Key("trucker.feature.map.settings.data.TerrainRepositoryImpl.Terrain"), TrafficFlowConverter.TERRAIN);
    }
}
