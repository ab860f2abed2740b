/*
 * Connects the parking report dialog state to a Firestore collection of availability reports for
 * each station. Store reads the pending station from the local status flow. It then creates a new
 * report or updates this user's report from the last hour, and finally fires the reported signal.
 * ObserveById and ObserveLastUserReport turn queries on one station's collection into flows. The
 * use cases cast their repository interfaces to the concrete implementations, so other
 * implementations fail with ClassCastException.
 */
package trucker.feature.parking.availability.domain

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.threeten.bp.ZonedDateTime
import trucker.feature.parking.availability.data.FirebaseParkingAvailabilityRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusReportedRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusRepositoryImpl
import trucker.feature.parking.availability.model.ParkingAvailabilityModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.model.ParkingStatusUpdate
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.getUserId
import trucker.library.logging.logD
import trucker.library.logging.logE

sealed class FirebaseParkingUseCase {

    class Store(
        private val parkingStatusReportedRepository: ParkingStatusReportedRepository,
        private val remoteRepository: FirebaseParkingAvailabilityRepository,
        private val localRepository: ParkingStatusRepository,
        private val loadUser: FirebaseAuthUseCase.LoadUser,
    ) {

        /**
         * The station comes only from a pending Required update. With None, null or no loaded user
         * nothing is written, yet the reported signal still fires at the end.
         */
        suspend operator fun invoke(status: ParkingStatus) {
            val required = (localRepository as ParkingStatusRepositoryImpl).values.value as? ParkingStatusUpdate.Required
            val stationId = required?.stationId
            val userId = loadUser()
            if (stationId != null && userId != null) {
                val remote = remoteRepository as FirebaseParkingAvailabilityRepositoryImpl
                val model = ParkingAvailabilityModel(
                    documentId = "",
                    poiId = stationId,
                    status = status,
                    timestamp = ZonedDateTime.now(),
                    userId = userId
                )
                // A null result means this user has no report for the station in the last hour, so
                // a fresh document is sent.
                val statusByUser = remote.getStatusByUserForLastHour(stationId)
                if (statusByUser == null) {
                    remote.send(model)
                } else {
                    // A report from this user already exists within the last hour: update it instead
                    val documentId = statusByUser.documentId
                    // poiId is the non-null stationId but may still be blank; a blank station or
                    // document id skips the update and only logs an error.
                    if (model.poiId.isBlank()) {
                        remote.logE("Parking id is empty")
                    } else if (documentId.isBlank()) {
                        remote.logE("Document id is empty")
                    } else {
                        remote.parkingAvailabilityCollection(model.poiId)
                            .document(documentId)
                            .update(
                                "timestamp", Timestamp(ZonedDateTime.now().toEpochSecond(), 0),
                                "status", model.status.name
                            )
                            .addOnSuccessListener { remote.logD("Parking status updated") }
                            .addOnFailureListener { error -> remote.logE(error.toString()) }
                    }
                }
            }
            (parkingStatusReportedRepository as ParkingStatusReportedRepositoryImpl).updates.tryEmit(Unit)
        }
    }

    class ObserveById(private val repository: FirebaseParkingAvailabilityRepository) :
        UseCase<String, Flow<List<ParkingAvailabilityModel>>> {

        override fun invoke(stationId: String): Flow<List<ParkingAvailabilityModel>> {
            val remote = repository as FirebaseParkingAvailabilityRepositoryImpl
            // A blank id yields one empty list without building any query.
            if (stationId.isBlank()) {
                remote.logE("Parking id is empty")
                return flowOf(emptyList())
            }
            // Reports of the last day, at most five
            val query = remote.parkingAvailabilityCollection(stationId)
                .whereGreaterThan("timestamp", Timestamp(ZonedDateTime.now().minusDays(1).toEpochSecond(), 0))
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(5)
            // asFlow is a member extension of the repository, so run brings it into scope; each
            // emitted list is ordered newest first.
            return remote.run { query.asFlow<ParkingAvailabilityModel>() }
        }
    }

    class ObserveLastUserReport(private val repository: FirebaseParkingAvailabilityRepository) :
        UseCase<String, Flow<ParkingAvailabilityModel?>> {

        override fun invoke(stationId: String): Flow<ParkingAvailabilityModel?> {
            val remote = repository as FirebaseParkingAvailabilityRepositoryImpl
            // The user id is read from the repository's auth before the station id is checked.
            val userId = remote.auth.getUserId()
            if (stationId.isBlank()) {
                remote.logE("Parking id is empty")
                return flowOf(null)
            }
            // Either missing id gives a single null instead of a live query.
            if (userId.isNullOrBlank()) {
                remote.logE("User id is empty")
                return flowOf(null)
            }
            // queryByUser narrows this station's collection by the user id.
            val query = FirebaseParkingAvailabilityRepositoryImpl.queryByUser(
                remote.parkingAvailabilityCollection(stationId),
                userId
            )
            // Each emitted list is reduced to its first element, or null when the list is empty.
            return remote.run { query.asFlow<ParkingAvailabilityModel>() }.map { reports -> reports.firstOrNull() }
        }
    }
}
