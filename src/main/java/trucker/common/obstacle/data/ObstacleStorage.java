package trucker.common.obstacle.data;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import trucker.library.depot.data.AesGcmEncryption;
import trucker.library.depot.data.EncryptedStorage;
import trucker.library.depot.data.Storage;

/**
 * The obstacles' own storage, an encrypted DataStore apart from the settings. Resources reach the
 * storage through level.
 */
public final class ObstacleStorage {
    public final Storage level;

    public ObstacleStorage(DataStore<Preferences> dataStore, AesGcmEncryption encryption) {
        this.level = new EncryptedStorage(dataStore, encryption);
    }
}
