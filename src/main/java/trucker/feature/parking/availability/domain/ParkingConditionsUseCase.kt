/*
 * Watches speed and location on a repeating tick, tracks when the truck last started and stopped
 * moving, and asks for a parking status update when it halts near a parking. Checking combines a
 * ticker, the measured speed and the location. Each combined emission reads the shared
 * conditionals held by the conditions repository, derives the new moving state and timestamps, and
 * writes them back. When the stop qualifies, it also records the dialog time, publishes a Required
 * status for the nearest parking to the status repository and opens the status-update screen
 * through navigation.
 */
package trucker.feature.parking.availability.domain

import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import trucker.common.location.domain.LocationUseCase
import trucker.feature.parking.availability.data.NearestParkingRepositoryImpl
import trucker.feature.parking.availability.data.ParkingConditionsRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusRepositoryImpl
import trucker.feature.parking.availability.model.ParkingConditionalsModel
import trucker.feature.parking.availability.model.ParkingStatusUpdate
import trucker.feature.speed.domain.SpeedUseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase
import trucker.library.coroutines.infrastructure.ticker

internal class ParkingConditionsUseCase {
    class Checking(private val observeSpeed: SpeedUseCase.Observe,
                          private val repository: NearestParkingRepository,
                          private val parkingRepository: ParkingStatusRepository,
                          private val observeLocation: LocationUseCase.Observe,
                          private val conditionalsRepository: ParkingConditionsRepository,
                          private val navigation: ParkingAvailabilityNavigation): CoroutineScopeUseCase<Unit> {


        /**
         * Starts collection in the given scope and returns at once; combine emits only after each
         * of the three flows has emitted once, then again on every new value from any of them.
         */
        override fun invoke(coroutineScope: CoroutineScope, arg: Unit) {
            val requestTimerTickerFlow: Flow<Unit> = ticker(tickerDelay)
            val speedFlow = observeSpeed()
            combine(
                requestTimerTickerFlow,
                speedFlow.map { it?.measured?.value },
                observeLocation()) {_, distance: Double?, location ->
                    val isMoving = distance?.let { it > 2 }
                    val conditionals = (conditionalsRepository as ParkingConditionsRepositoryImpl).values.value
                    var drivingLastTime = conditionals.drivingLastTime
                    // A change to moving stamps drivingLastTime with now and clears
                    // stoppedLastTime, and a change to stopped stamps stoppedLastTime. An unknown
                    // previous state counts as a change, while an unchanged state keeps the stored
                    // stop time.
                    val stoppedLastTime = if (conditionals.truckIsMoving != true && isMoving == true) {
                        drivingLastTime = System.currentTimeMillis()
                        null
                    } else if (conditionals.truckIsMoving != false && isMoving == false) {
                        System.currentTimeMillis()
                    } else {
                        conditionals.stoppedLastTime
                    }
                    // Without a location there is no parking to look for.
                    val nearestPlace = location?.let { (repository as NearestParkingRepositoryImpl).findNearestParking(it.coordinate) }.orEmpty()
                    // A null speed leaves the stored conditionals untouched for this emission,
                    // even when a nearest parking was found.
                    if (isMoving != null) {
                        val new = conditionals.copy(
                            truckIsMoving = isMoving,
                            drivingLastTime = drivingLastTime,
                            stoppedLastTime = stoppedLastTime,
                            nearestParkingId = nearestPlace.firstOrNull()?.id?.value
                        )
                        val now = System.currentTimeMillis()
                        val truckIsMoving = new.truckIsMoving
                        val newDrivingLastTime = new.drivingLastTime
                        val newStoppedLastTime = new.stoppedLastTime
                        val nearestParkingId = new.nearestParkingId
                        // Truck has just stopped next to a parking, and the dialog was not shown recently
                        val notificationNeeded = if (truckIsMoving != null && newDrivingLastTime != null &&
                            newStoppedLastTime != null && nearestParkingId != null) {
                            // Example: driving began 60 s ago, the stop came 20 s ago and the
                            // dialog was last shown three hours ago, which passes if the constants
                            // hold the durations they name. A missing timestamp or parking id
                            // yields null, which is treated like false.
                            !truckIsMoving &&
                                now - newDrivingLastTime < ParkingConditionalsModel.TWO_MINUTES.inWholeMilliseconds &&
                                now - newStoppedLastTime > ParkingConditionalsModel.FIFTEEN_SECOND.inWholeMilliseconds &&
                                nearestParkingId.isNotBlank() &&
                                now - new.parkingDialogWasShownLastTime > ParkingConditionalsModel.TWO_HOURS.inWholeMilliseconds
                        } else {
                            null
                        }
                        if (notificationNeeded == true) {
                            // Stamping the dialog time before publishing keeps later ticks inside
                            // the TWO_HOURS window from opening the dialog again.
                            conditionalsRepository.values.value = new.copy(parkingDialogWasShownLastTime = System.currentTimeMillis())
                            (parkingRepository as ParkingStatusRepositoryImpl).values.value = ParkingStatusUpdate.Required(
                                stationId = new.nearestParkingId.orEmpty(),
                                openAsDialog = true
                            )
                            navigation.openStatusUpdate()
                        } else {
                            conditionalsRepository.values.value = new
                        }
                    }

            }.launchIn(coroutineScope)
            return Unit
        }

        companion object {
            /**
             * Interval for the ticker, whose emissions make the conditions be re-evaluated even
             * while speed and location stay unchanged.
             */
            private val tickerDelay = 5.seconds
        }
    }
}
