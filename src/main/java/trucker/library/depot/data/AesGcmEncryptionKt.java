package trucker.library.depot.data;

import java.io.IOException;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import okio.Path$$ExternalSyntheticBUOutline1;

import trucker.common.place.data.remote.AddedPoi$$ExternalSyntheticLambda0;

public abstract class AesGcmEncryptionKt
{
    /**
     * Built on first use, then shared by every AesGcmEncryption instance.
     */
    public static final SynchronizedLazyImpl staticKey$delegate = LazyKt__LazyJVMKt.lazy(new AddedPoi$$ExternalSyntheticLambda0(21));

    /**
     * Loops because read may return fewer bytes than asked for. A size of 0 returns an empty array
     * without reading.
     */
    public static final byte[] readExactNBytes(Raw$Encrypted encrypted, int size) throws IOException
    {
        byte[] bytes = new byte[size];
        int offset = 0;

        while (offset < size) {
            int read = encrypted.value.read(bytes, offset, size - offset);

            // A return of -1 means the stream ended before size bytes arrived.
            if (read == -1) {
                Path$$ExternalSyntheticBUOutline1.m$2("Unexpected EOF");
                return null;
            }

            offset += read;
        }

        return bytes;
    }
}
