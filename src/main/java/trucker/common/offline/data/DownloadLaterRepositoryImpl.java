package trucker.common.offline.data;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber$Forest;

import trucker.common.offline.domain.DownloadLaterRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Backs the download-later setting with one entry in the settings storage.
 */
public final class DownloadLaterRepositoryImpl implements DownloadLaterRepository {

    public final Timber$Forest delegate;

    public DownloadLaterRepositoryImpl(SettingsStorage settingsStorage) {
        Intrinsics.checkNotNullParameter(settingsStorage, "settingsStorage");
        // level must be a Storage or the cast throws. Changing the key string makes earlier stored
        // values unreachable.
        delegate = new Timber$Forest((Storage) settingsStorage.level, new Key("trucker.common.offline.data.DownloadLaterRepositoryImpl.Download"));
    }
}
