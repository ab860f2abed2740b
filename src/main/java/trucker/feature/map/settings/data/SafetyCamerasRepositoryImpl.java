package trucker.feature.map.settings.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.map.settings.domain.SafetyCamerasRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class SafetyCamerasRepositoryImpl implements SafetyCamerasRepository {
    public final Timber$Forest $$delegate_0;

    public SafetyCamerasRepositoryImpl(SettingsStorage storage) {
        storage.getClass();
        // Saved values are read back under exactly this key string; changing it leaves earlier
        // settings unread.
        this.$$delegate_0 = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.map.settings.data.SafetyCamerasRepositoryImpl.SafetyCameras"));
    }
}
