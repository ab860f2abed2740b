/*
 * Holds a SpeedLimitManager and a LocationResource together as one value.
 */
package trucker.common.maps.data

class SpeedResource(
    val speedManager: SpeedLimitManager,
    val locationResource: LocationResource
)
