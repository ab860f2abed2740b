package trucker.feature.map.settings.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.LandmarksRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class LandmarksRepositoryImpl implements LandmarksRepository {
    public final Splitter$1 $$delegate_0;

    public LandmarksRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Saved as the enum's constant name through LANDMARKS; changing the key or constant names
        // loses earlier values.
        this.$$delegate_0 = new Splitter$1((Storage) storage.level, new Key("trucker.feature.map.settings.data.LandmarksRepositoryImpl.Landmarks"), TrafficFlowConverter.LANDMARKS);
    }
}
