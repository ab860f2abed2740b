/*
 * Holds a weight's number and unit as strings, with all joining them by a space; equality and
 * hashing compare number, unit and all.
 */
package trucker.common.unit.presentation

class WeightState(val number: String, val unit: String) {
    val all = "$number $unit"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeightState) return false
        if (number != other.number) return false
        if (unit != other.unit) return false
        // This check always passes once number and unit match, since all is built only from those
        // two.
        if (all != other.all) return false
        return true
    }

    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + all.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeightState(number=$number, unit=$unit, all=$all)"
    }

}
