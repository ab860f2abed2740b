/*
 * Supports AesGcmEncryption with two helpers: a lazily built static AES key, used when the
 * key-store key is rejected, and a loop that reads an exact number of bytes from an encrypted
 * stream to parse its header.
 */
package trucker.library.depot.data;

import java.io.IOException;

import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.LazyKt;

import trucker.library.error.Errors;

public abstract class AesGcmEncryptionKt
{
    public static final Lazy<SecretKey> staticKey$delegate = LazyKt.lazy(() -> {
        try {
            // 32 bytes, an AES-256 key, derived from a fixed name so that every install shares it.
            return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(
                    "trucker.library.depot.data.AesGcmEncryption".getBytes(java.nio.charset.StandardCharsets.UTF_8)), "AES");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    });

    public static final byte[] readExactNBytes(Raw.Encrypted encrypted, int size) throws IOException
    {
        // A size of 0 returns an empty array without reading; a negative size, such as a corrupt
        // length header could give, fails here with NegativeArraySizeException.
        byte[] bytes = new byte[size];
        int offset = 0;

        while (offset < size) {
            // read may return fewer bytes than requested, so the loop asks for the remainder at
            // the advancing offset; for example, size 12 read as 5 then 7 bytes ends at offset 12.
            int read = encrypted.value.read(bytes, offset, size - offset);

            if (read == -1) {
                // A stream that ends before size bytes arrive reports the shortfall through
                // Errors.eof.
                Errors.eof("Unexpected EOF");
                return null;
            }

            offset += read;
        }

        return bytes;
    }
}
