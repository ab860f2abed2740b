/*
 * Holds the truck's motion, its last driving and stopped times, the nearest parking id and when
 * the parking dialog was last shown, with fixed durations in the companion.
 */
package trucker.feature.parking.availability.model

import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class ParkingConditionalsModel(
    val truckIsMoving: Boolean?,
    val drivingLastTime: Long?,
    val stoppedLastTime: Long?,
    val nearestParkingId: String?,
    val parkingDialogWasShownLastTime: Long,
) {
    companion object {
        val TWO_HOURS = 2.toDuration(DurationUnit.HOURS)
        val TWO_MINUTES = 2.toDuration(DurationUnit.MINUTES)
        val FIFTEEN_SECOND = 15.toDuration(DurationUnit.SECONDS)
    }
}
