/*
 * Holds a road's optional name and number with value equality, where two nulls in the same field
 * count as equal.
 */
package trucker.common.route.model

class Road(val name: String?, val number: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Road) {
            return false
        }

        if (this.name != other.name) {
            return false
        }
        return this.number == other.number
    }

    override fun hashCode(): Int {
        // The hash is 31 * hash(name) + hash(number), with each null counted as 0, so a road with
        // both fields null hashes to 0.
        val name = if (this.name != null) this.name.hashCode() else 0
        val result = 31 * name
        return result + (this.number?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Road(name=${this.name}, number=${this.number})"
    }
}
