/*
 * Wraps the generic permission use cases for location: checking the permission, requesting it when
 * denied, and observing its granted state as a Boolean. Request and Observe both get their answer
 * from Check, and Request logs an analytics event when a request ends in a grant.
 */
package trucker.common.location.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.location.model.LocationPermissionGrantedEvent
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult
import trucker.library.architecture.domain.UseCase

interface LocationPermissionUseCase {

    /**
     *  Checks if location permission is granted
     */
    class Check(
        private val checkPermission: PermissionUseCase.Check,
    ) {
        suspend operator fun invoke(input: Unit): PermissionResult {
            val permissions = listOf(Permission.LOCATION)
            return checkPermission(permissions)
        }
    }

    /**
     *  Request location permission from operation system
     */
    class Request(
        private val checkLocationPermission: Check,
        private val requestPermission: PermissionUseCase.Request,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {
        suspend operator fun invoke(): PermissionResult {
            var result = checkLocationPermission(Unit)
            // Only Denied triggers a system request, and Granted returns at once without logging.
            // Any other result skips the request but is still re-checked below.
            when (result) {
                PermissionResult.Denied -> {
                    val permission = listOf(Permission.FINE_LOCATION)
                    requestPermission(permission)
                }
                PermissionResult.Granted -> {
                    return result
                }
            }

            // The return value of the request call is ignored, so the permission is re-checked and
            // the returned result reflects the state after the request.
            result = checkLocationPermission(Unit)
            if (result == PermissionResult.Granted) {
                logAnalyticEvent(LocationPermissionGrantedEvent)
            }

            return result
        }
    }

    /**
     *  Observes if location permission is granted
     */
    class Observe(
        private val checkLocationPermission: Check,
        private val observePermissionUpdates: PermissionUseCase.ObserveUpdates,
    ) : UseCase<Unit, Flow<Boolean>> {
        override operator fun invoke(input: Unit): Flow<Boolean> =
            flow {
                // The current state is emitted first, so collectors such as combine get a value
                // before any permission update arrives.
                emit(locationPermissionGranted())

                // Update payloads are ignored, and each update triggers a fresh Check. Equal
                // consecutive values are emitted again.
                emitAll(observePermissionUpdates().map { locationPermissionGranted() })
            }

        suspend fun locationPermissionGranted(): Boolean =
            checkLocationPermission(input = Unit) == PermissionResult.Granted
    }
}
