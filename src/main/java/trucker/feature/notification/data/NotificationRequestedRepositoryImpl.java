package trucker.feature.notification.data;

import timber.log.Timber$Forest;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.notification.domain.NotificationRequestedRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class NotificationRequestedRepositoryImpl implements NotificationRequestedRepository {

    public final Timber$Forest delegate;

    public NotificationRequestedRepositoryImpl(SettingsStorage storage) {
        // The key string fixes where this value lives in settings storage, so renaming it orphans
        // anything already saved under the old key.
        this.delegate = new Timber$Forest((Storage) storage.level, new Key("trucker.feature.notification.data.NotificationRequestedRepositoryImpl.NotificationRequested"));
    }

}
