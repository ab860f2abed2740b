package trucker.library.depot.data

import java.io.DataInputStream
import kotlinx.serialization.KSerializer

/** Writes a value as bytes. */
fun interface Marshaller<in T> {
    fun marshall(input: T): Raw.Decrypted
}

/** Reads back a value that a [Marshaller] wrote. */
fun interface Unmarshaller<out T> {
    fun unmarshall(raw: Raw.Decrypted): T
}

/** JSON text in UTF-8, through [serializer]. */
class JsonMarshaller<T>(private val serializer: KSerializer<T>) : Marshaller<T>, Unmarshaller<T> {
    override fun marshall(input: T): Raw.Decrypted =
        Raw.Decrypted(json.encodeToString(serializer, input).toByteArray(Charsets.UTF_8).inputStream())

    override fun unmarshall(raw: Raw.Decrypted): T =
        raw.value.use { json.decodeFromString(serializer, it.readBytes().toString(Charsets.UTF_8)) }
}

/** Reads a value written with [writePrimitive]. */
inline fun <T> readPrimitive(raw: Raw.Decrypted, block: DataInputStream.() -> T): T = DataInputStream(raw.value).use(block)
