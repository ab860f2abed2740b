/*
 * Links an address to a coordinate with value equality over both fields; hashCode folds the
 * coordinate hash into the address hash with multiplier 31, matching equals.
 */
package trucker.common.place.model

import trucker.common.maps.model.Coordinate

class Geocode(
    val address: Address,
    val coordinate: Coordinate,
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is Geocode
                && address == other.address
                && coordinate == other.coordinate
    }

    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + coordinate.hashCode()
        return result
    }

    override fun toString(): String {
        return "Geocode(address=$address, coordinate=$coordinate)"
    }
}
