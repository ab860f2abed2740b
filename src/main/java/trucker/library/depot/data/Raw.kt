package trucker.library.depot.data

import java.io.InputStream

/** The bytes of one stored value as a stream, before encryption ([Decrypted]) or after it ([Encrypted]). */
sealed class Raw(@JvmField val value: InputStream) {
    class Decrypted(value: InputStream) : Raw(value)

    class Encrypted(value: InputStream) : Raw(value)
}
