/*
 * Wraps the in-memory parking status and the two signal flows as use cases for the report dialog.
 * Store sets the pending Required update, and Close fires the closed signal and then resets the
 * status to None. Observe exposes that status, while ObserveReported and ObserveClosed expose the
 * signals. Both signal flows replay one value, so a new collector receives the last signal at
 * once, even one emitted long before it started collecting.
 */
package trucker.feature.parking.availability.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import trucker.feature.parking.availability.data.DialogClosedRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusReportedRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusRepositoryImpl
import trucker.feature.parking.availability.model.ParkingStatusUpdate
import trucker.library.architecture.domain.UseCase

class ParkingAvailabilityUseCase {

    class Store(
        private val repository: ParkingStatusRepository
    ) : UseCase<ParkingStatusUpdate.Required, Unit> {

        override fun invoke(arg: ParkingStatusUpdate.Required) {
            (repository as ParkingStatusRepositoryImpl).values.value = arg
        }
    }

    class Close(
        private val closeRepository: DialogClosedRepository,
        private val repository: ParkingStatusRepository,
    ) : UseCase<Unit, Unit> {

        override fun invoke(arg: Unit) {
            (closeRepository as DialogClosedRepositoryImpl).updates.tryEmit(Unit)
            (repository as ParkingStatusRepositoryImpl).values.value = ParkingStatusUpdate.None
        }
    }

    class ObserveReported(
        private val repository: ParkingStatusReportedRepository
    ) : UseCase<Unit, Flow<Unit>> {

        override fun invoke(arg: Unit): Flow<Unit> {
            return (repository as ParkingStatusReportedRepositoryImpl).updates.asSharedFlow()
        }
    }

    class Observe(
        private val repository: ParkingStatusRepository
    ) : UseCase<Unit, Flow<ParkingStatusUpdate?>> {

        override fun invoke(arg: Unit): Flow<ParkingStatusUpdate?> {
            // As a StateFlow, this read-only view skips a new value equal to the current one and
            // always starts with the current status.
            return (repository as ParkingStatusRepositoryImpl).values.asStateFlow()
        }
    }

    class ObserveClosed(
        private val repository: DialogClosedRepository
    ) : UseCase<Unit, Flow<Unit>> {

        override fun invoke(arg: Unit): Flow<Unit> {
            // The empty map lambda turns each Unit into Unit, giving a plain Flow rather than a
            // SharedFlow.
            return (repository as DialogClosedRepositoryImpl).updates.asSharedFlow().map { }
        }
    }
}
