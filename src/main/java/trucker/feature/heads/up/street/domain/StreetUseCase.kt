/*
 * Builds the street label's state from location permission and position. Each Boolean from the
 * permission stream becomes Denied or Permissible. Once permission is granted, the driver's
 * coordinates are sampled, reverse-geocoded, and each street found is emitted. transformLatest
 * cancels the running location collection whenever permission changes, so a revoke stops the
 * lookups.
 */
package trucker.feature.heads.up.street.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.library.architecture.domain.UseCase
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.FlowPreview
import trucker.feature.heads.up.street.data.CoordinateRepositoryImpl
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class StreetUseCase {


    class Observe(
        private val observePermission: LocationPermissionUseCase.Observe,
        private val coordinateRepository: CoordinateRepository,
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request
    ) : UseCase<Unit, Flow<State>> {

        /**
         * Relies on the injected repository being CoordinateRepositoryImpl; any other
         * implementation makes the cast throw ClassCastException as soon as permission is granted.
         */
        @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
        override fun invoke(input: Unit) = observePermission(Unit)
            .map { if (it) LocationPermissionState.Granted else LocationPermissionState.Denied }
            .transformLatest<LocationPermissionState, State> { state ->
                when (state) {
                    LocationPermissionState.Denied -> {
                        emit(State.Denied)
                    }

                    LocationPermissionState.Granted -> {
                        // Emitted first so the label leaves Denied at once, since sample gives no
                        // coordinate until its first window closes.
                        emit(State.Permissible)
                        // Then the street under the driver, looked up at most once per sample window.
                        emitAll((coordinateRepository as CoordinateRepositoryImpl).observe().sample(ADDRESS_SAMPLE_WINDOW)
                            .mapNotNull { requestReverseGeocode(it)?.street }.map { State.Street(it) })
                    }

                    LocationPermissionState.Undetermined -> {
                        emit(State.Permissible)
                    }
                }
            }
    }

    /** What the street label shows: nothing without permission, else the current street once known. */
    sealed interface State {
        data object Denied : State
        data object Permissible : State
        /**
         * Holds only non-null street names, because lookups with no result or no street are
         * dropped and the last emitted state stands.
         */
        data class Street(val name: String) : State
    }

    /** The permission as the street cares for it (LocationPermissionUseCase.Observe gives a Boolean). */
    enum class LocationPermissionState { Denied, Granted, Undetermined }

    companion object {

        /**
         * With updates at 0.5 s, 1 s and 2.5 s, only the 2.5 s coordinate is geocoded when the 3 s
         * window closes, and a window with no update emits nothing.
         */
        private val ADDRESS_SAMPLE_WINDOW = 3.toDuration(DurationUnit.SECONDS)
    }
}
