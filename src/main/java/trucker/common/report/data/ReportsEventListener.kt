/*
 * Turns each Firestore snapshot callback into one Result on a producer channel. An error becomes a
 * failure, and a snapshot becomes a success holding every document mapped to a domain report.
 * Sending uses trySend, so the callback never suspends.
 */
package trucker.common.report.data

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate
import trucker.common.report.model.RoutingQualityIssue
import trucker.common.report.model.RoutingQualityReport

internal class ReportsEventListener(
    private val scope: ProducerScope<Result<List<RoutingQualityReport>>>,
    private val repository: RouteReportRepositoryImpl,
) : EventListener<QuerySnapshot> {

    override fun onEvent(
        querySnapshot: QuerySnapshot?,
        firebaseFirestoreException: FirebaseFirestoreException?
    ) {
        // An error takes precedence over any snapshot, and nothing else is sent for this callback.
        if (firebaseFirestoreException != null) {
            scope.trySend(Result.failure(firebaseFirestoreException))
            return
        }

        // If both arguments are null, nothing is sent.
        if (querySnapshot != null) {
            // Each document is deserialized into FirebaseReportModel, whose property defaults fill
            // in any missing fields.
            scope.trySend(Result.success(querySnapshot
                .toObjects(RouteReportRepositoryImpl.FirebaseReportModel::class.java)
                .map { report ->
                    RoutingQualityReport(
                        id = RoutingQualityReport.Id(report.id),
                        created = ZonedDateTime.ofInstant(
                            Instant.ofEpochSecond(report.created.seconds),
                            ZoneId.systemDefault()
                        ),
                        issueType = RoutingQualityIssue.Type(report.issueType),
                        issueReason = report.issueReason,
                        placeName = report.placeName,
                        description = report.description,
                        location = Coordinate.fromDoubles(
                            report.location.latitude,
                            report.location.longitude
                        ),
                        photos = report.photos
                    )
                }
            ))
        }
    }

}
