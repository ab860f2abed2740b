package trucker.common.profile.data;

import java.util.Objects;

import timber.log.Timber$Forest;

import trucker.common.profile.domain.PendingVerificationRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class PendingVerificationRepositoryImpl implements PendingVerificationRepository {

    public final Timber$Forest delegate;

    public PendingVerificationRepositoryImpl(SettingsStorage storage) {
        Objects.requireNonNull(storage);
        // The key is a fixed string. Changing it would stop reads from finding data stored under
        // the old key.
        this.delegate = new Timber$Forest((Storage) storage.level,
                new Key("trucker.common.profile.data.PendingVerificationRepositoryImpl.Verification"));
    }
}
