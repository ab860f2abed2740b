package trucker.library.depot.data

import trucker.library.architecture.data.Converter

/**
 * The marshallers of the plain values, one instance for each direction and type; [kind] picks
 * which. Kind 11 is the identity converter of depots that store the domain value as it is.
 */
@Suppress("UNCHECKED_CAST")
class IntMarshaller(@JvmField val kind: Int) : Marshaller<Any?>, Unmarshaller<Any?>, Converter<Any?, Any?> {

    override fun marshall(input: Any?): Raw.Decrypted = writePrimitive {
        when (kind) {
            0 -> writeInt(input as Int)
            1 -> writeBoolean(input as Boolean)
            3 -> writeLong(input as Long)
            6 -> writeDouble(input as Double)
            8 -> writeUTF(input as String)
            else -> throw UnsupportedOperationException("IntMarshaller($kind) does not write")
        }
    }

    override fun unmarshall(raw: Raw.Decrypted): Any? = readPrimitive(raw) {
        when (kind) {
            5 -> readInt()
            2 -> readBoolean()
            4 -> readLong()
            7 -> readDouble()
            9 -> readUTF()
            else -> throw UnsupportedOperationException("IntMarshaller($kind) does not read")
        }
    }

    override fun toDomain(external: Any?): Any? = external

    override fun toExternal(domain: Any?): Any? = domain

    companion object {
        /** Int. */
        @JvmField val INSTANCE = IntMarshaller(0)
        @JvmField val `INSTANCE$5` = IntMarshaller(5)

        /** Boolean. */
        @JvmField val `INSTANCE$1` = IntMarshaller(1)
        @JvmField val `INSTANCE$2` = IntMarshaller(2)

        /** Long. */
        @JvmField val `INSTANCE$3` = IntMarshaller(3)
        @JvmField val `INSTANCE$4` = IntMarshaller(4)

        /** Double. */
        @JvmField val `INSTANCE$6` = IntMarshaller(6)
        @JvmField val `INSTANCE$7` = IntMarshaller(7)

        /** String. */
        @JvmField val `INSTANCE$8` = IntMarshaller(8)
        @JvmField val `INSTANCE$9` = IntMarshaller(9)

        /** Mixed into every key hash, so stored names cannot be matched to key names by hashing alone. */
        @JvmField val PEPPER: ByteArray = "trucker.library.depot.data.Key".toByteArray(Charsets.UTF_8)
    }
}
