/*
 * Use cases that drive and read the shared state of `PoiDetailRepositoryImpl`. `Request` and
 * `Retry` cancel any lookup still running in the repository's scope and launch `get` again.
 * `Clear` cancels, resets the status and forgets the last request. `Store` writes a finished
 * status directly, and `Load` reads the current one. `Observe` streams every status and adds a
 * live distance to finished ones. Each use case casts its repository to that implementation, so a
 * different `PoiDetailRepository` fails with a cast exception.
 */
package trucker.common.place.detail.domain

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import trucker.app.device.Navigation
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.place.detail.data.PoiDetailRepositoryImpl
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.route.domain.CalculateRouteUseCase
import trucker.common.unit.model.Distance
import trucker.library.architecture.domain.UseCase

interface PoiDetailUseCase {

    class Clear(
        private val repository: PoiDetailRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(data: Unit) {
            (repository as PoiDetailRepositoryImpl).apply {
                // Only the children are cancelled, so the scope stays usable for the next
                // `Request` or `Retry`.
                scope.coroutineContext.cancelChildren()
                values.value = PoiDetailStatus.None
                lastRequest = null
            }
        }

    }

    class CloseOverview(
        private val clearPoiDetail: Clear,
        private val navigation: PlaceDetailNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(data: Unit) {
            // Detail state is reset and any running lookup is cancelled before the screen
            // navigates back.
            clearPoiDetail(Unit)
            (navigation as Navigation).goBack()
        }
    }

    /**
     * Holds the repository only; it has no invoke and does not implement `UseCase`.
     */
    class Get(
        val repository: PoiDetailRepository
    )

    class Load(
        private val repository: PoiDetailRepository
    ) : UseCase<Unit, PoiDetailStatus> {

        override fun invoke(data: Unit): PoiDetailStatus {
            // Returns a snapshot at call time. It does not wait for a running lookup, so it may
            // return `Request` or `None`.
            return (repository as PoiDetailRepositoryImpl).values.value
        }

    }

    class Observe(
        private val repository: PoiDetailRepository,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val calculateRoute: CalculateRouteUseCase
    ) : UseCase<Unit, Flow<PoiDetailStatus>> {
        override fun invoke(data: Unit): Flow<PoiDetailStatus> {
            // transformLatest cancels the previous status's location collection whenever values
            // changes; the trailing distinctUntilChanged drops repeated equal statuses.
            return (repository as PoiDetailRepositoryImpl).values.asStateFlow()
                .transformLatest { status ->
                    emit(status)
                    // Only a finished lookup without a distance gets one: the straight-line
                    // distance from the device's live position, renewed as the device moves.
                    // Positions that repeat do not emit again.
                    if (status is PoiDetailStatus.Done && status.response.distance == null) {
                        // The target coordinate is read once for each status, and each new
                        // location is measured against it.
                        val poi = status.response.detail.header.coordinate
                        // `toInt` truncates the distance, so raw values of 1234.2 and 1234.9 both
                        // map to 1234 and produce only one emission.
                        observeLocation()
                            .filterIsInstance<LocationUpdate.Available>()
                            .map { Distance(it.value.coordinate.haversineDistanceTo(poi).toInt()) }
                            .distinctUntilChanged()
                            .collect { distance ->
                                emit(PoiDetailStatus.Done(status.response.copy(distance = distance)))
                            }
                    }
                }
                .distinctUntilChanged()

        }

    }

    class Request(
        private val repository: PoiDetailRepository
    ) : UseCase<PoiDetailRequest, Unit> {

        /**
         * Cancelling first means a superseded lookup that is stopped at a suspension point never
         * publishes its `Done` after the newer request's `Request` status.
         */
        override fun invoke(request: PoiDetailRequest) {
            with(repository as PoiDetailRepositoryImpl) {
                scope.coroutineContext.cancelChildren()
                scope.launch {
                    get(request)
                }
            }
        }

    }

    class Retry(
        private val repository: PoiDetailRepository
    ) : UseCase<Unit, Unit> {

        override fun invoke(data: Unit) {
            with(repository as PoiDetailRepositoryImpl) {
                // If nothing has been requested yet, or `Clear` has run since the last request,
                // retry does nothing.
                val request = lastRequest ?: return
                scope.coroutineContext.cancelChildren()
                scope.launch { get(request) }
            }
        }

    }

    class Store(
        private val repository: PoiDetailRepository
    ) : UseCase<PoiDetailResponse, Unit> {
        override fun invoke(poiDetail: PoiDetailResponse) {
            with(repository as PoiDetailRepositoryImpl) {
                // Nothing running in the scope is cancelled here, and `lastRequest` is left
                // unchanged. A response with a null distance gets the live distance from
                // `Observe`; a response that already has one is passed on as it is.
                values.value = PoiDetailStatus.Done(response = poiDetail)
            }
        }
    }

}
