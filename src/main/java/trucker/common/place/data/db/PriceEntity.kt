/*
 * Holds diesel, def and thunder prices with an optional date, and overrides `equals` and
 * `hashCode` to use the same four fields.
 */
package trucker.common.place.data.db

data class PriceEntity(
    val diesel: Double,
    val def: Double,
    val thunder: Double,
    val date: String?
){
    override fun hashCode(): Int {
        var result = diesel.hashCode()
        result = 31 * result + def.hashCode()
        result = 31 * result + thunder.hashCode()
        // Each field is folded in by multiplying the running result by 31 and adding the field's
        // hash, and a null date adds 0.
        result = 31 * result + (date?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PriceEntity(diesel=$diesel, def=$def, thunder=$thunder, date=$date)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceEntity) return false

        // The prices are checked in order, and the first one that differs returns false.
        if (diesel.compareTo(other.diesel) != 0) return false
        if (def.compareTo(other.def) != 0) return false
        if (thunder.compareTo(other.thunder) != 0) return false
        if (date != other.date) return false

        return true
    }

}
