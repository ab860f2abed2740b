package trucker.common.feedback.data;

import timber.log.Timber$Forest;

import trucker.common.feedback.domain.UserRedirectedToPlayStoreRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

/**
 * Stores its value in the settings storage level under a dedicated key; renaming the key string
 * stops earlier stored values from being read here.
 */
public final class UserRedirectedToPlayStoreRepositoryImpl
        implements UserRedirectedToPlayStoreRepository {
    public final Timber$Forest $$delegate_0;

    public UserRedirectedToPlayStoreRepositoryImpl(SettingsStorage storage) {
        $$delegate_0 = new Timber$Forest(
                (Storage) storage.level,
                new Key("trucker.common.feedback.data.UserRedirectedToPlayStoreRepositoryImpl.Redirected"));
    }
}
