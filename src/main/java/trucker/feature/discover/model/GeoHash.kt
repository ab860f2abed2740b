package trucker.feature.discover.model

/**
 * A geohash being built one bit at a time: each [divideRangeEncode] halves a longitude or latitude
 * range and records which half holds the value. The bits fill from the top of [bits] once
 * shifted by the caller; [toString] gives the base-32 text, 5 bits a character, so hashes that
 * share a prefix lie in the same cell.
 */
class GeoHash {
    var bits: Long = 0
    var significantBits: Int = 0
    var boundingBox: BoundingBox? = null

    /** Halves [range] around [value]: a 1 bit for the upper half, a 0 bit for the lower one. */
    fun divideRangeEncode(value: Double, range: DoubleArray) {
        val mid = (range[0] + range[1]) / 2
        significantBits++
        bits = bits shl 1
        if (value >= mid) {
            bits = bits or 1
            range[0] = mid
        } else {
            range[1] = mid
        }
    }

    override fun toString(): String {
        val text = StringBuilder()
        var value = bits
        repeat(significantBits / 5) {
            text.append(BASE32[((value ushr (MAX_BIT_PRECISION - 5)) and 0x1f).toInt()])
            value = value shl 5
        }
        return text.toString()
    }

    companion object {
        const val MAX_BIT_PRECISION = 64
        private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
    }
}
