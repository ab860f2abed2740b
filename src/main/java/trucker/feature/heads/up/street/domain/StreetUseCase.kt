package trucker.feature.heads.up.street.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import trucker.common.location.domain.LocationPermissionState
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.library.architecture.domain.UseCase
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class StreetUseCase {


    /**
     * Turns location permission changes into street states.
     */
    class Observe(
        private val observePermission: LocationPermissionUseCase.Observe,
        private val coordinateRepository: CoordinateRepository,
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request
    ) : UseCase<Unit, Flow<State>> {

        /**
         * transformLatest cancels any block still running for an older permission state, so only
         * the newest state drives emissions.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        override fun invoke(input: Unit) = observePermission(Unit)
            .transformLatest { state ->
                when (state) {
                    LocationPermissionState.Denied -> {
                        emit(State.Denied)
                    }

                    LocationPermissionState.Granted -> {
                        emit(State.Permissible)
                    }

                    // Undetermined maps to Permissible just like Granted, so only an explicit
                    // denial yields State.Denied.
                    LocationPermissionState.Undetermined -> {
                        emit(State.Permissible)
                    }
                }
            }
    }

    companion object {

        private val ADDRESS_SAMPLE_WINDOW = 3.toDuration(DurationUnit.SECONDS)
    }
}
