package trucker.library.depot.data

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import kotlinx.serialization.json.Json

/**
 * Extra fields in decoded input are skipped instead of failing decoding.
 */
val json = Json { ignoreUnknownKeys = true }

// Collects everything written by [block] into an in-memory decrypted payload.
inline fun writePrimitive(block: DataOutputStream.() -> Unit): Raw.Decrypted =
    ByteArrayOutputStream().use { os ->
        DataOutputStream(os).use(block)
        // Runs after closing the DataOutputStream, which flushes it; ByteArrayOutputStream keeps
        // its bytes once closed.
        os.toByteArray().let { Raw.Decrypted(it.inputStream()) }
    }
