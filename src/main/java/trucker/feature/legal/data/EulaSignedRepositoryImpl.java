package trucker.feature.legal.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.legal.domain.EulaSignedRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class EulaSignedRepositoryImpl implements EulaSignedRepository {
    public final Timber$Forest delegate;
    public EulaSignedRepositoryImpl(SettingsStorage settingsStorage) {
        settingsStorage.getClass();
        // Changing the key string reads and writes a different stored entry. The cast throws if
        // level is not a Storage.
        this.delegate = new Timber$Forest((Storage) settingsStorage.level, new Key("trucker.feature.legal.data.EulaSignedRepositoryImpl.EulaSigned"));
    }
}
