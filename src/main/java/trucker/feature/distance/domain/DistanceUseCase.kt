/*
 * Turns live location into logged mileage. Log combines map-initialization and location-permission
 * state into an enabled flag, reports that flag to the repository, and follows location updates
 * only while it is true. Locations are sampled once per window and paired with the previous
 * sample. Each pair becomes miles through the repository's distance calculation, and positive
 * results are stored with the loaded user's name.
 */
package trucker.feature.distance.domain

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.model.MapInit
import trucker.common.room.domain.DistanceUseCase.Store
import trucker.library.coroutines.domain.CoroutineScopeUseCase
import trucker.library.coroutines.pairWithPrevious
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

abstract class DistanceUseCase {
    companion object {
        /**
         * The sample operator passes on at most the latest location from each one-minute window,
         * so distances are measured between points roughly a minute apart.
         */
        val LOG_DISTANCE_SAMPLE_WINDOW = 1.toDuration(DurationUnit.MINUTES)

        /**
         * Meters per statute mile. For example, 3218.688 meters divides to 2.0 miles.
         */
        private const val METERS_PER_MILE = 1609.344
    }

    class Log(
        private val observeMapInit: MapInitUseCase.Observe,
        private val observeLocationPermission: LocationPermissionUseCase.Observe,
        private val distanceRepository: DistanceRepository,
        private val observeLocation: LocationUseCase.Observe,
        private val storeDistance: Store,
        private val loadUser: FirebaseAuthUseCase.LoadUser
    ) : CoroutineScopeUseCase<Unit> {
        /**
         * Starts collection in the given scope and returns at once. Logging runs until that scope
         * is cancelled, and each call starts its own collection.
         */
        override fun invoke(coroutineScope: CoroutineScope, parameter: Unit) {
            // Logging is enabled only when the map state is FINISH and permission is exactly true,
            // so a null permission counts as disabled. When the flag turns false, flatMapLatest
            // cancels the location collection.
            combine(
                observeMapInit().map { it == MapInit.FINISH },
                observeLocationPermission()
            ) { mapInitialized, permissionGranted -> mapInitialized && permissionGranted == true }
                .onEach { enabled -> distanceRepository.setEnabled(enabled) }
                .flatMapLatest { enabled ->
                    if (enabled) observeLocation() else emptyFlow()
                }
                .sample(LOG_DISTANCE_SAMPLE_WINDOW)
                .mapNotNull { location -> location?.coordinate?.run { latitude.degrees to longitude.degrees } }
                .pairWithPrevious()
                // Distance travelled since the previous sample; the first sample counts as zero
                .map { (prev, curr) ->
                    when {
                        prev == null -> 0.0
                        else -> {
                            // The distance calculation writes its result in meters into the first
                            // element of this one-element array.
                            val results = FloatArray(1)
                            distanceRepository.distanceBetween(
                                startLatitude = prev.first,
                                startLongitude = prev.second,
                                endLatitude = curr.first,
                                endLongitude = curr.second,
                                results = results
                            )
                            // For example, 1609.344 meters gives 1.0 mile. Repeated equal values
                            // are dropped next, and zero is filtered out, so the first sample and
                            // samples with no movement are not stored.
                            results[0].toDouble()
                        }
                    } / METERS_PER_MILE
                }
                .distinctUntilChanged()
                .filter { it > 0.0 }
                .onEach { miles ->
                    storeDistance(
                        username = loadUser() ?: "",
                        miles = miles
                    )
                }
                .launchIn(coroutineScope)
        }
    }
}
