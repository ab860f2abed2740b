/*
 * Bundles a truck's type, size, weights, trailer count and category as a data class. Its generated
 * equality and hashing defer to each property, so the centimeter and kilogram rounding of
 * Dimension and Weight carries over.
 */
package trucker.common.unit.model

data class TruckSpec(
    val truckType: TruckType,
    val height: Dimension,
    val length: Dimension,
    val width: Dimension,
    val grossWeight: Weight,
    val weightPerAxle: Weight,
    val numberOfTrailers: NumberOfTrailers,
    val category: VehicleCategory
) {
    enum class VehicleCategory {
        STRAIGHT,
        TRACTOR
    }

    /**
     * Ordinals follow trailer count: NONE is 0, TRIPLE is 3.
     */
    enum class NumberOfTrailers {
        NONE,
        SINGLE,
        DOUBLE,
        TRIPLE
    }

    enum class TruckType {
        DRY_VAN,
        BOBTAIL,
        FLATBED,
        REFRIGERATED,
        /**
         * This is only a type label; the trailer count itself is held separately in
         * numberOfTrailers.
         */
        DOUBLES_TRIPLES,
        AUTO_HAULER,
        BOX_TRUCK,
        TANKER,
        CUSTOM
    }
}
