package trucker.library.depot.data

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher

/**
 * Runs all of [input] through [cipher] on the first read and then serves the result. GCM gives no
 * output before the whole input and its tag are in, and CipherInputStream on some Android versions
 * drops a failed tag check silently; here it fails the read. A failure other than a bad tag means
 * the key itself is unusable, so [onKeyFailure] runs (it drops the key) before the read fails.
 */
class WorkaroundCipherInputStream(
    private val input: InputStream,
    private val cipher: Cipher,
    private val onKeyFailure: () -> Unit,
) : InputStream() {

    private var output: InputStream? = null

    private fun output(): InputStream = output ?: try {
        ByteArrayInputStream(cipher.doFinal(input.readBytes()))
    } catch (e: AEADBadTagException) {
        throw IOException(e)
    } catch (e: GeneralSecurityException) {
        onKeyFailure()
        throw IOException(e)
    }.also { output = it }

    override fun read(): Int = output().read()

    override fun read(b: ByteArray, off: Int, len: Int): Int = output().read(b, off, len)

    override fun available(): Int = output?.available() ?: 0

    override fun close() = input.close()
}
