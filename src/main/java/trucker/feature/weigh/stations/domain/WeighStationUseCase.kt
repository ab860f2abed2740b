/*
 * Small use cases connect the weigh station screen to in-memory state: the pending status request,
 * the selected POI id, and two event streams for dialog closing and status reporting. Store and
 * StorePoi write that state, the Observe classes expose it, and Close and GoToUpdate drive
 * navigation. The repository-backed classes cast their repositories to the concrete
 * implementations to reach the mutable flows.
 */
package trucker.feature.weigh.stations.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

import trucker.common.place.model.Poi
import trucker.feature.weigh.stations.data.DialogClosedRepositoryImpl
import trucker.feature.weigh.stations.data.PoiRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusReportedRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.weigh.stations.model.WeighStation
import trucker.library.architecture.domain.UseCase

object WeighStationUseCase {

    class Close(
        val closeRepository: DialogClosedRepository,
        val repository: WeighStationStatusRepository,
        val navigation: WeighStationNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {
            // The value is read before it is reset below, so back navigation happens only for a
            // pending request that was opened as a dialog.
            val value = (repository as WeighStationStatusRepositoryImpl).values.value

            if (value is WeighStation.NeedStatusUpdate) {
                if (value.openAsDialog) navigation.goBack()
            }

            (closeRepository as DialogClosedRepositoryImpl).updates.tryEmit(Unit)
            // The state is cleared only after the closed event is emitted, so any close leaves no
            // pending request behind.
            repository.values.value = WeighStation.None

        }
    }

    class GoToUpdate(val navigation: WeighStationNavigation) :
        UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            navigation.navigateToUpdate()
        }
    }

    class Observe(val repository: WeighStationStatusRepository) :
        UseCase<Unit, StateFlow<WeighStation?>> {
        override fun invoke(input: Unit) =
            (repository as WeighStationStatusRepositoryImpl).values.asStateFlow()
    }

    class ObserveClosed(val repository: DialogClosedRepository) :
        UseCase<Unit, Flow<Unit>> {
        override fun invoke(input: Unit): Flow<Unit> =
            (repository as DialogClosedRepositoryImpl).run { updates.asSharedFlow().map { } }

    }

    class ObservePoiId(val repository: PoiRepository) :
        UseCase<Unit, StateFlow<Poi.Id?>> {

        override fun invoke(input: Unit) =
            (repository as PoiRepositoryImpl).values


    }

    class ObserveReported(val repository: WeighStationStatusReportedRepository) :
        UseCase<Unit, SharedFlow<Unit>> {
        override fun invoke(input: Unit) =
            (repository as WeighStationStatusReportedRepositoryImpl)
                .updates.asSharedFlow()


    }

    class Store(val repository: WeighStationStatusRepository) :
        UseCase<WeighStation.NeedStatusUpdate, Unit> {

        /**
         * The new request replaces any pending one; there is no queue.
         */
        override fun invoke(input: WeighStation.NeedStatusUpdate) {
            (repository as WeighStationStatusRepositoryImpl).values.value = input
        }
    }

    class StorePoi(val repository: PoiRepository) :
        UseCase<Poi.Header?, Unit> {

        /**
         * Only headers whose icon is "weigh_station" keep their id; any other header, or null,
         * stores null and clears the selection.
         */
        override fun invoke(input: Poi.Header?) {
            (repository as PoiRepositoryImpl).values.value = input?.takeIf {
                it.icon == "weigh_station"
            }?.id
        }
    }
}
