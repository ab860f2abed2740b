/*
 * Wraps one EncryptedStorage built over the settings DataStore and forwards each Storage call to
 * it unchanged, so this object and level read and write the same entries.
 */
package trucker.common.storage.data;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import trucker.library.depot.data.AesGcmEncryption;
import trucker.library.depot.data.EncryptedStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Marshaller;
import trucker.library.depot.data.Storage;
import trucker.library.depot.data.Unmarshaller;
import trucker.library.depot.data.Value;

/**
 * The app's settings: an encrypted storage in the settings DataStore. Repositories reach the
 * storage itself through level.
 */
public final class SettingsStorage implements Storage {
    public final Storage level;

    public SettingsStorage(DataStore<Preferences> dataStore, AesGcmEncryption encryption) {
        // level is created once per instance; every forwarded call and every repository that uses
        // level share this single storage.
        this.level = new EncryptedStorage(dataStore, encryption);
    }

    /**
     * The Continuation parameter marks load, store and delete as Kotlin suspending calls; the
     * returned Object, a result or a suspension marker, is passed back as is.
     */
    @Override
    public Object load(Key key, Unmarshaller<?> unmarshaller, Continuation<? super Value> continuation) {
        return level.load(key, unmarshaller, continuation);
    }

    @Override
    public <T> Object store(Key key, T value, Marshaller<? super T> marshaller, Continuation<? super Unit> continuation) {
        return level.store(key, value, marshaller, continuation);
    }

    @Override
    public Object delete(Key key, Continuation<? super Unit> continuation) {
        return level.delete(key, continuation);
    }

    /**
     * observe does not suspend and returns level's Flow directly, with no extra mapping.
     */
    @Override
    public Flow<Value> observe(Key key, Unmarshaller<?> unmarshaller) {
        return level.observe(key, unmarshaller);
    }
}
