/*
 * Encrypts and decrypts streams with AES-GCM using a key fetched by alias from the KeyStore held
 * in KeyStoreWrapper. encrypt emits a header (the IV length as a 4-byte big-endian int, then the
 * IV) followed by the cipher-wrapped plaintext. decrypt reads that header back before wrapping the
 * rest of the stream. Both directions fall back to the static key in AesGcmEncryptionKt when the
 * stored key is rejected, close the source stream if setup fails, and give
 * WorkaroundCipherInputStream a callback that deletes the alias's key-store entry.
 */
package trucker.library.depot.data;

import static java.util.Objects.requireNonNull;

import android.security.keystore.UserNotAuthenticatedException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class AesGcmEncryption
{
    public final KeyStoreAlias alias;
    /**
     * Created on first use, so constructing this class does not touch the key store; both methods
     * share this one wrapper.
     */
    public final Lazy<KeyStoreWrapper> wrapper$delegate;

    public AesGcmEncryption(KeyStoreAlias alias)
    {
        this.alias = alias;
        this.wrapper$delegate = LazyKt.lazy(() -> new KeyStoreWrapper(alias));
    }

    public Raw.Encrypted encrypt(Raw.Decrypted decrypted)
    {
        try {
            requireNonNull(decrypted);

            final InputStream stream = decrypted.value;
            Cipher cipher;

            // Builds an encryption cipher without passing an IV, so the provider picks a fresh
            // one; that IV is read back from the cipher below to write the header.
            Function0<Cipher> ciphers = new Function0<>(){
                @Override
                public Cipher invoke()
                {
                    try {
                        Key key;
                        {
                            KeyStore keyStore = wrapper$delegate.getValue().keyStore$delegate.getValue();

                            // A null password is passed. A missing alias gives a null key, which
                            // requireNonNull turns into a NullPointerException, and a key that is
                            // not a SecretKey fails the cast.
                            key = keyStore.getKey(alias.getValue(), null);
                        }

                        SecretKey secretKey = requireNonNull((SecretKey) key);
                        Cipher $$cipher;
                        {
                            $$cipher = Cipher.getInstance("AES/GCM/NoPadding");
                            try {
                                $$cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                            } catch (InvalidKeyException ex) {
                                // When the stored key cannot initialize the cipher, the static key
                                // is used instead; decrypt has the same fallback.
                                $$cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) AesGcmEncryptionKt.staticKey$delegate.getValue());
                            }
                        }

                        return $$cipher;
                    } catch (Throwable thrown) {
                        // rethrow throws the original Throwable itself, so this throw is never
                        // reached; it only lets checked exceptions leave Function0.invoke
                        // unchanged.
                        throw rethrow(thrown);
                    }
                }

            };

            try {
                cipher = ciphers.invoke();
            } catch (Exception ex) {
                // The source stream is closed before the exception propagates, because the caller
                // gets no returned stream through which to close it.
                stream.close();
                throw ex;
            }

            if (cipher == null) {
                stream.close();
                throw new UserNotAuthenticatedException("User not authenticated");
            }

            // Deletes the alias's entry from the key store when called; it is handed to the
            // wrapper stream and is not called here.
            Function0<Unit> deleteKey = new Function0<>(){
                @Override
                public Unit invoke()
                {
                    try {
                        KeyStoreWrapper keyStoreWrapper = wrapper$delegate.getValue();
                        keyStoreWrapper.keyStore$delegate.getValue().deleteEntry(alias.getValue());
                        return Unit.INSTANCE;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            };

            WorkaroundCipherInputStream cipherInputStream = new WorkaroundCipherInputStream(
                    stream,
                    cipher,
                    deleteKey
            );

            // Header: IV length as a big-endian int, followed by the IV
            int ivSize = cipher.getIV().length;

            // Example: a 12-byte IV gives the header 00 00 00 0C followed by the 12 IV bytes, 16
            // bytes in all.
            ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(ivSize);
            byte[] ivLen = buffer.array();
            byte[] iv = cipher.getIV();
            byte[] header = ArraysKt.plus(ivLen, iv);

            // The header bytes come out first and the ciphertext only once they are exhausted, the
            // layout that decrypt reads back.
            InputStream encrypted = new SequenceInputStream(
                    new ByteArrayInputStream(header),
                    cipherInputStream
            );

            return new Raw.Encrypted(encrypted);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Raw.Decrypted decrypt(Raw.Encrypted encrypted)
    {
        try {
            requireNonNull(encrypted);

            final InputStream stream = encrypted.value;
            Cipher cipher;
            try {
                Key key;
                {
                    KeyStore keyStore = wrapper$delegate.getValue().keyStore$delegate.getValue();

                    key = keyStore.getKey(alias.getValue(), null);
                }

                SecretKey secretKey = requireNonNull((SecretKey) key);
                {
                    // Both reads consume encrypted.value, the same stream the cipher wraps below,
                    // so the cipher starts just past the header; for example, a prefix of 00 00 00
                    // 0C means the next 12 bytes are the IV.
                    byte[] ivSize = AesGcmEncryptionKt.readExactNBytes(encrypted, Integer.BYTES);
                    ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.BIG_ENDIAN);
                    buffer.put(ivSize);
                    // flip resets the position to 0, so getInt reads the four bytes just put.
                    buffer.flip();

                    byte[] iv = AesGcmEncryptionKt.readExactNBytes(encrypted, buffer.getInt());

                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // 128 is the GCM authentication tag length in bits.
                    GCMParameterSpec ivSpec = new GCMParameterSpec(128, iv);
                    try {
                        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
                    } catch (InvalidKeyException ex) {
                        cipher.init(Cipher.DECRYPT_MODE, (SecretKey) AesGcmEncryptionKt.staticKey$delegate.getValue(), ivSpec);
                    }
                }

            } catch (Exception ex) {
                // A failed header read, key lookup or cipher init closes the source stream before
                // the exception propagates.
                stream.close();
                throw ex;
            }

            // Unlike encrypt, the result holds only the cipher-wrapped remainder, because the
            // header was already consumed above.
            WorkaroundCipherInputStream decrypted = new WorkaroundCipherInputStream(
                    stream,
                    cipher,
                    new Function0<Unit>(){
                        @Override
                        public Unit invoke()
                        {
                            try {
                                KeyStoreWrapper keyStoreWrapper = wrapper$delegate.getValue();
                                keyStoreWrapper.keyStore$delegate.getValue().deleteEntry(alias.getValue());
                                return Unit.INSTANCE;
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }
                    }
            );

            return new Raw.Decrypted(decrypted);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the Throwable is thrown as it is; the declared
        // RuntimeException is never returned, which lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
