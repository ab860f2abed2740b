/*
 * Pairs a place id with its fuel prices, and compares and hashes by both values.
 */
package trucker.common.place.data.db

class LocalPriceEntity(val id : String,val price : PriceEntity){
    /**
     * Equality needs both the id and the price to match, and the price check uses `PriceEntity`'s
     * own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalPriceEntity) return false

        if (id != other.id) return false
        if (price != other.price) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + price.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalPriceEntity(id=$id, price=$price)"
    }
}
