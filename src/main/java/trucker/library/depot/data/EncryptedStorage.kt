package trucker.library.depot.data

import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A [Storage] in a preferences DataStore. Each value is encrypted by [encryption] and kept as
 * Base64 text under a hex SHA-256 of the pepper and the key name, so neither names nor values can
 * be read from the file.
 */
@Suppress("UNCHECKED_CAST")
class EncryptedStorage(
    private val dataStore: DataStore<Preferences>,
    private val encryption: AesGcmEncryption,
) : Storage {

    /** Hashes the peppered key name so stored preference keys do not reveal it. */
    fun derive(key: Key): Preferences.Key<String> {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(IntMarshaller.PEPPER)
        return stringPreferencesKey(digest.digest(key.value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) })
    }

    suspend fun exists(key: Key): Boolean = dataStore.data.first().contains(derive(key))

    override suspend fun load(key: Key, unmarshaller: Unmarshaller<*>): Value =
        read(dataStore.data.first()[derive(key)], unmarshaller)

    private fun read(text: String?, unmarshaller: Unmarshaller<*>): Value = if (text == null) {
        Value.Empty
    } else {
        try {
            val decrypted = encryption.decrypt(Raw.Encrypted(Base64.decode(text, Base64.NO_WRAP).inputStream()))
            Value.Data(unmarshaller.unmarshall(decrypted))
        } catch (e: Exception) {
            Value.Error(e)
        }
    }

    override suspend fun <T> store(key: Key, value: T, marshaller: Marshaller<T>) {
        val bytes = encryption.encrypt(marshaller.marshall(value)).value.use { it.readBytes() }
        dataStore.edit { it[derive(key)] = Base64.encodeToString(bytes, Base64.NO_WRAP) }
    }

    override suspend fun delete(key: Key) {
        dataStore.edit { it.remove(derive(key)) }
    }

    override fun observe(key: Key, unmarshaller: Unmarshaller<*>): Flow<Value> {
        val name = derive(key)
        val changes = dataStore.data.map { it[name] }.distinctUntilChanged().map { }
        return ObserveFlow(changes, this, key, unmarshaller) as Flow<Value>
    }

}
