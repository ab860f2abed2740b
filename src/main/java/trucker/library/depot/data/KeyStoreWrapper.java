/*
 * Callers read keyStore$delegate. Its first read runs open, which prefers the Android key store
 * and falls back to softwareKeyStore on any exception. Later reads return that same store.
 */
package trucker.library.depot.data;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Opens the key store that holds the app's AES key, creating the key on first use. Where the
 * Android key store is missing (a JVM host), an in-memory store holds the shared static key under
 * the same alias instead.
 */
public final class KeyStoreWrapper
{
    public final KeyStoreAlias alias;
    public final Lazy<KeyStore> keyStore$delegate;

    public KeyStoreWrapper(KeyStoreAlias alias)
    {
        this.alias = alias;
        // Kotlin's default lazy is synchronized, so open runs once; if it throws, the next read
        // runs it again.
        this.keyStore$delegate = LazyKt.lazy(this::open);
    }

    private KeyStore open()
    {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store loads with no stream and no password.
            keyStore.load(null);
            // The key is generated only when the alias is missing, so an existing key is kept
            // across launches.
            if (!keyStore.containsAlias(alias.getValue())) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(alias.getValue(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                generator.generateKey();
            }
            return keyStore;
        } catch (Exception androidKeyStoreUnavailable) {
            return softwareKeyStore();
        }
    }

    private KeyStore softwareKeyStore()
    {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // A null stream gives an empty store, held only in memory.
            keyStore.load(null, null);
            keyStore.setEntry(alias.getValue(), new KeyStore.SecretKeyEntry((SecretKey) AesGcmEncryptionKt.staticKey$delegate.getValue()),
                    new KeyStore.PasswordProtection(new char[0]));
            return keyStore;
        } catch (Exception e) {
            throw new IllegalStateException("Key store unavailable", e);
        }
    }
}
