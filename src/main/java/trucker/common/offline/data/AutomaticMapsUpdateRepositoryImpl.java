package trucker.common.offline.data;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber$Forest;

import trucker.common.offline.domain.AutomaticMapsUpdateRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Backs the automatic-update setting with one entry in the settings storage.
 */
public final class AutomaticMapsUpdateRepositoryImpl implements AutomaticMapsUpdateRepository {

    public final Timber$Forest delegate;

    public AutomaticMapsUpdateRepositoryImpl(SettingsStorage settingsStorage) {
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        // level must be a Storage or the cast throws. The key is a fixed literal, so renaming the
        // class still reads the same entry.
        delegate = new Timber$Forest((Storage) settingsStorage.level, new Key("trucker.common.offline.data.AutomaticMapsUpdateRepositoryImpl.AutoUpdate"));
    }
}
