/*
 * Holds a postal address of six optional parts and renders it three ways: as a Vicinity of raw
 * segments, as readable text using state and country names, and as a comma-joined string using
 * their codes. Equality and hashing cover all six fields, and State and Country compare by name
 * and code as data classes.
 */
package trucker.common.place.model

import trucker.library.text.infrastructure.blankToNull
import trucker.library.text.infrastructure.joinIfNotEmpty

public class Address(
    val street: String?,
    val houseNumber: String?,
    val city: String?,
    val postalCode: String?,
    val state: State?,
    val country: Country?,
) {

    /**
     * Segments run house number first and use the state and country codes. Only nulls are dropped,
     * so empty strings stay, and the result is null only when all six parts are null.
     */
    public fun asVicinity(): Vicinity? =
        listOf(houseNumber, street, city, postalCode, state?.code, country?.code)
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.let(::Vicinity)

    fun format(): String {

        val street = street?.blankToNull()
        val houseNumber = houseNumber?.blankToNull()
        val streetAddress = listOfNotNull(street, houseNumber).joinIfNotEmpty()

        val city = city?.blankToNull()
        val postalCode = postalCode?.blankToNull()
        val cityAddress = listOfNotNull(city, postalCode).joinIfNotEmpty()

        val state = state?.name?.blankToNull()

        val country = country?.name?.blankToNull()

        // Street is paired with house number, and city with postal code. Those groups are then
        // joined with the state name and country name using ", ", and any group that came back
        // null is skipped.
        return listOf(streetAddress, cityAddress, state, country)
            .filterNotNull()
            .joinToString()
    }

    fun fullAddress(): Boolean {
        val items = listOf(houseNumber, street, city, postalCode, state?.code, country?.code)

        // Verify that all address segments are filled
        return items.all { !it.isNullOrEmpty() }
    }

    override fun toString(): String {
        // Nulls are written as the text null, so an address with every part null gives
        // "null,null,null,null,null,null".
        return listOf(houseNumber, street, city, postalCode, state?.code, country?.code).joinToString(",")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address) return false

        if (street != other.street) return false
        if (houseNumber != other.houseNumber) return false
        if (city != other.city) return false
        if (postalCode != other.postalCode) return false
        if (state != other.state) return false
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        var result = street?.hashCode() ?: 0
        result = 31 * result + (houseNumber?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (postalCode?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        return result
    }

    data class State(val name: String, val code: String)

    data class Country(val name: String, val code: String)
}
