/*
 * Reads and writes weigh station status reports in Firestore. GetById turns a station id into a
 * flow of that station's recent reports. Store records the current user's report for the station
 * held in the local status repository, using the first location value and the loaded user. It
 * either adds a new document or updates the user's existing one, then pushes the status into the
 * shared station status use case and signals the reported stream. Repositories are cast to their
 * Firebase-backed implementations, so any other implementation fails at runtime with a
 * ClassCastException.
 */
package trucker.feature.weigh.stations.domain

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf

import org.threeten.bp.ZonedDateTime

import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.weigh.stations.data.FirebaseWeighStationsRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusReportedRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.weigh.stations.model.WeighStation
import trucker.feature.weigh.stations.model.WeighStationModel
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.logging.logD
import trucker.library.logging.logE

object FirebaseWeighStationUseCase {

    class GetById(val repository: FirebaseWeighStationsRepository) :
        UseCase<String, Flow<List<WeighStationModel>>> {

        override operator fun invoke(input: String): Flow<List<WeighStationModel>> =
            (repository as FirebaseWeighStationsRepositoryImpl).run {
                // Statuses of the last day, newest first, at most three
                val firebase =
                    if (input.isBlank()) {
                        logE("Weigh station id is empty")
                        // A blank id returns a flow of one empty list instead of building a
                        // collection path from it.
                        return@run flowOf(emptyList())
                    } else {
                        // The lower bound is one day before now, in whole epoch seconds with zero
                        // nanoseconds, so reports at or before that instant are excluded.
                        weighStationCollection(input)
                            .whereGreaterThan(
                                "timestamp",
                                Timestamp(ZonedDateTime.now().minusDays(1).toEpochSecond(), 0)
                            )
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .limit(3)
                    }


                firebase.asFlow<WeighStationModel>()


            }

    }

    class Store(
        val weighStationStatusReportedRepository: WeighStationStatusReportedRepository,
        val remoteRepository: FirebaseWeighStationsRepository,
        val observeLocation: LocationUpdateUseCase.Observe,
        val localRepository: WeighStationStatusRepository,
        val updateStationStatus: StationStatusUseCase.UpdateStatus,
        val loadUser: FirebaseAuthUseCase.LoadUser
    ) {

        /**
         * If the station is not awaiting an update, the first location value is not Available, or
         * no user loads, the call only signals the reported stream and returns, so listeners still
         * get an event although nothing was written.
         */
        suspend operator fun invoke(status: WeighStationStatus) {
            val weighStationId = (localRepository as WeighStationStatusRepositoryImpl).values.value
            val weighStationId2 = (weighStationId as? WeighStation.NeedStatusUpdate)?.stationId

            // firstOrNull takes the first emitted location and stops collecting; a flow that
            // completes without emitting gives null.
            val locationUpdate = observeLocation(Unit).firstOrNull()
            val currentLocation = (locationUpdate as? LocationUpdate.Available)?.value
            val coordinate = currentLocation?.coordinate
            val userId = loadUser()


            if (weighStationId2 == null || coordinate == null || userId == null) {
                (weighStationStatusReportedRepository as WeighStationStatusReportedRepositoryImpl).updates.tryEmit(Unit)
                return
            }
            val repository = remoteRepository as FirebaseWeighStationsRepositoryImpl
            // A non-null result is the user's existing report for this station, which gets
            // updated; null leads to a new document.
            val find = repository.getLatestStatusByUser(
                weighStationId2,
                userId,
                2
            )

            // The empty document id is never written on the insert path, which uses a fresh
            // auto-id document; the update path copies in the found document's id.
            val station = WeighStationModel(
                "",
                weighStationId2,
                status,
                ZonedDateTime.now(),
                coordinate,
                userId
            )
            if (find == null) {
                repository.run {
                    // Leaving run here skips only the insert: the local status update and the
                    // reported signal below still happen.
                    if (weighStationId2.isBlank()) {
                        logE("Weigh station id is empty")
                        return@run
                    }
                    val insert = weighStationCollection(weighStationId2).document()
                        .set(FirebaseWeighStationsRepositoryImpl.toFirebase(station))
                    // The write is not awaited and its listeners only log, so the steps below run
                    // before Firestore confirms success or failure.
                    insert
                        .addOnSuccessListener {
                            logD("Y1000000 onSuccessListener")
                        }
                        .addOnFailureListener {
                            logE("Y1000000 onFailureListener $it")
                        }
                }
            } else {
                station.copy(documentId = find.documentId).also {
                    repository.updateStatus(it)
                }
            }

            // The local status map is keyed by the station's poiId and stamped with the current
            // epoch milliseconds, whatever the remote write's outcome.
            updateStationStatus(
                mapOf(
                    station.poiId to StatusModel(
                        station.status,
                        System.currentTimeMillis()
                    )
                )
            )
            (weighStationStatusReportedRepository as WeighStationStatusReportedRepositoryImpl).updates.tryEmit(
                Unit
            )
        }
    }
}
