/*
 * Holds a saved place whose identity is its POI header alone. Equality and hashing look only at
 * poi, so favorites with different ids, names or addresses still compare equal and collapse
 * together in sets or map keys.
 */
package trucker.common.favorite.model

import org.threeten.bp.ZonedDateTime
import trucker.common.place.model.Address
import trucker.common.place.model.Poi

class Favorite
constructor(
    val id: String,
    val name: Name?,
    val poi: Poi.Header,
    val address: Address?,
    val created: ZonedDateTime?
) {
    data class Name(
        val value: String
    )

    // Only id and address can be replaced; name, poi and created always carry over from this
    // instance.
    fun copy(
        id: String = this.id,
        address: Address? = this.address
    ): Favorite {
        return Favorite(
            id = id,
            name = name,
            poi = poi,
            address = address,
            created = created
        )
    }

    // Two favorites are the same when they point at the same POI
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val favorite = other as Favorite
        return poi == favorite.poi
    }

    // Hashes the same single field that equals compares, so equal favorites always share a hash
    // code.
    override fun hashCode(): Int {
        return poi.hashCode()
    }

    override fun toString(): String {
        return "Favorite(id=$id, name=$name, poi=$poi, address=$address, created=$created)"
    }
}
