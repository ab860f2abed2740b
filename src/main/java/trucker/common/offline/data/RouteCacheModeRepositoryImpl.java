package trucker.common.offline.data;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber$Forest;

import trucker.common.offline.domain.RouteCacheModeRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Backs the route cache mode setting with one entry in the settings storage.
 */
public final class RouteCacheModeRepositoryImpl implements RouteCacheModeRepository {

    public final Timber$Forest delegate;

    public RouteCacheModeRepositoryImpl(SettingsStorage settingsStorage) {
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        // level must be a Storage or the cast throws. Changing the key string makes earlier stored
        // values unreachable.
        delegate = new Timber$Forest((Storage) settingsStorage.level, new Key("trucker.common.offline.data.RouteCacheModeRepositoryImpl.RouteCacheMode"));
    }
}
