/*
 * Stores and streams routing quality reports under the signed-in user's Firestore document. send
 * maps a domain report to FirebaseReportModel and writes it to the document keyed by the report
 * id. observe registers a snapshot listener, ReportsEventListener maps its callbacks back to
 * domain reports, and ReportsFlow unwraps the results. Both go through reportsCollection, which
 * needs a user id.
 */
package trucker.common.report.data

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import trucker.common.android.model.ApplicationVersion
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.RoutingQualityReport
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId
import trucker.library.logging.logD
import trucker.library.logging.logE

class RouteReportRepositoryImpl(
    private val applicationVersion: ApplicationVersion,
    auth: Auth,
    firestore: Firestore,
) : RouteReportRepository {

    private val firestoreInstance: FirebaseFirestore = firestore.value

    /**
     * auth.value is read on first use, not when the repository is constructed.
     */
    private val firebaseAuth: FirebaseAuth by lazy {
        auth.value
    }

    /**
     * Without a user id the call does nothing, and the outcome of the write is only logged.
     */
    override fun send(report: RoutingQualityReport) {
        report.run {
            reportsCollection()?.document(id.value)
                ?.set(
                    FirebaseReportModel(
                        id = id.value,
                        created = Timestamp(created.toEpochSecond(), 0),
                        issueType = issueType.value,
                        issueReason = issueReason,
                        location = GeoPoint(
                            location.latitude.degrees,
                            location.longitude.degrees
                        ),
                        placeName = placeName,
                        description = description,
                        photos = photos.map(Any::toString),
                        version = applicationVersion.versionName
                    ),
                    SetOptions.OVERWRITE
                )
                ?.addOnSuccessListener {
                    logD("Report send successfully")
                }
                ?.addOnFailureListener { exception ->
                    logE("Failed to send report: $exception")
                }
        }
    }

    override fun observe(): Flow<List<RoutingQualityReport>> {
        return ReportsFlow(
            callbackFlow<Result<List<RoutingQualityReport>>> {
                val listener = ReportsEventListener(this, this@RouteReportRepositoryImpl)
                val collection = reportsCollection()
                if (collection != null) {
                    val listenerRegistration = collection.addSnapshotListener(listener)
                    awaitClose {
                        listenerRegistration.remove()
                    }
                } else {
                    // Without a user id the flow closes with this exception instead of sending a
                    // failed Result, so collection throws it rather than emitting an empty list.
                    close(IllegalStateException("No user id"))
                }
            }.flowOn(Dispatchers.IO),
            this
        )
    }

    /**
     * Builds the path users/{userId}/reports and returns null when getUserId gives no id.
     */
    fun reportsCollection(): CollectionReference? {
        val userId = firebaseAuth.getUserId()
        return userId?.let { id ->
            firestoreInstance.collection(FIREBASE_COLLECTION_USERS).document(id)
                .collection(FIREBASE_COLLECTION_REPORTS)
        }
    }

    /**
     * Every property has a default, which supplies the no-argument constructor that toObjects
     * needs. A document missing created reads as the current time, and platform, which send never
     * sets, is always written as its default.
     */
    internal data class FirebaseReportModel(
        val id: String = "",
        val created: Timestamp = Timestamp(Date()),
        val issueType: String = "",
        val issueReason: String = "",
        val location: GeoPoint = GeoPoint(0.0, 0.0),
        val placeName: String = "",
        val description: String = "",
        val photos: List<String> = emptyList(),
        val version: String = "",
        val platform: String = "android"
    )

    private companion object {
        const val FIREBASE_COLLECTION_USERS = "users"
        const val FIREBASE_COLLECTION_REPORTS = "reports"
    }

}
