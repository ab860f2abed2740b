/*
 * Wraps a byte count held as a Long, and orders, compares and hashes by that count alone. No check
 * runs on construction, so any Long, negatives included, is accepted.
 */
package trucker.common.unit.model

class MediaSize(val bytes: Long) : Comparable<MediaSize> {

    /** Binary multiples of a byte, smallest first. */
    enum class Units { BYTES, KILOBYTES, MEGABYTES, GIGABYTES, TERABYTES }

    /**
     * An empty companion still lets extension functions be called on MediaSize itself.
     */
    companion object {}

    override operator fun compareTo(other: MediaSize): Int {
        return bytes.compareTo(other.bytes)
    }

    override fun toString(): String {
        return "MediaSize(bytes=$bytes)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaSize) return false
        return bytes == other.bytes
    }

    override fun hashCode(): Int {
        return bytes.hashCode()
    }
}
