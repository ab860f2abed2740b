/*
 * The nested interfaces split the constraints by what they test. OfTruck ones carry a truck
 * category, a minimum dimension, weight or trailer count, or a hazardous class. The OfRoute one
 * carries an avoid option. Being sealed, a when over either interface can list every case without
 * an else branch.
 */
package trucker.common.obstacle.model

import trucker.common.maps.model.HazMat
import trucker.common.route.model.Routing
import trucker.common.unit.model.Dimension
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.Weight

/**
 * A requirement an obstacle's filter puts on the truck or on the route.
 */
sealed interface Constraint {
    /**
     * Each case is a data class, so two constraints with equal values are equal, which lets a
     * Condition's Set drop duplicates.
     */
    sealed interface OfTruck : Constraint {
        data class HasTruckCategory(@JvmField val category: TruckSpec.VehicleCategory) : OfTruck
        data class MinHeight(@JvmField val value: Dimension) : OfTruck
        data class MinLength(@JvmField val value: Dimension) : OfTruck
        data class MinWidth(@JvmField val value: Dimension) : OfTruck
        data class MinGrossWeight(@JvmField val value: Weight) : OfTruck
        data class MinWeightPerAxle(@JvmField val value: Weight) : OfTruck
        data class MinTrailers(@JvmField val trailers: TruckSpec.NumberOfTrailers) : OfTruck
        data class HasHazMat(@JvmField val type: HazMat) : OfTruck
    }

    sealed interface OfRoute : Constraint {
        data class Avoids(@JvmField val type: Routing.Avoid) : OfRoute
    }
}
