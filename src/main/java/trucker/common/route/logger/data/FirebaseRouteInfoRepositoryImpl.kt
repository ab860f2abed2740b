/*
 * Uploads the route currently held by the local repository to Firestore under the signed-in user.
 * send reads the local snapshot and maps it into the private Firestore-shaped models: coordinates
 * become GeoPoints and times become whole-second Timestamps. It then writes the result to
 * users/{userId}/routes_log/{routeId} with SetOptions.OVERWRITE, replacing any earlier document
 * for that route. Nothing is written when either id is missing, and a success is only logged.
 */
package trucker.common.route.logger.data

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions

import java.util.Date

import trucker.common.route.logger.domain.FirebaseRouteRepository
import trucker.common.route.logger.domain.RouteInfoRepository
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId
import trucker.library.logging.logD

class FirebaseRouteInfoRepositoryImpl(
    private val localRepository: RouteInfoRepository,
    auth: Auth,
    firestore: Firestore,
) : FirebaseRouteRepository {

    /**
     * Inside the lazy block, auth refers to the constructor parameter, so its value is first read
     * on the first send rather than at construction.
     */
    private val auth by lazy { auth.value }
    /**
     * Unlike auth, this value is read eagerly when the repository is constructed.
     */
    private val firestore = firestore.value

    /**
     * Its property names become the Firestore field names, and null-valued optional properties are
     * written as they are.
     */
    private data class FirebaseRouteModel(
        val waypoints: List<FirebaseWaypointModel> = emptyList(),
        val routeOptions: List<String> = emptyList(),
        val gpsLocationEnded: GeoPoint? = null,
        val datetimePlanned: Timestamp = Timestamp(Date()),
        val datetimeStarted: Timestamp? = null,
        val datetimeEnded: Timestamp? = null,
        val datetimeFinished: Timestamp? = null
    )

    private data class FirebaseWaypointModel(
        val id: String? = "",
        val description: String? = "",
        val origin: String = "",
        val coordinate: GeoPoint? = GeoPoint(0.0, 0.0)
    )

    override fun send() {
        val userId = auth.getUserId()
        /**
         * The cast requires the concrete RouteInfoRepositoryImpl; any other RouteInfoRepository
         * throws ClassCastException here, before any id check.
         */
        val routeDetails = (localRepository as RouteInfoRepositoryImpl).values.value

        /**
         * For a signed-in user with route id "r1", the target is users/<uid>/routes_log/r1;
         * otherwise send returns silently.
         */
        if (userId != null && routeDetails?.id != null) {
            firestore.collection(COLLECTION_USERS_KEY)
                .document(userId)
                .collection(COLLECTION_ROUTES_LOG_KEY)
                .document(routeDetails.id)
                .set(
                    FirebaseRouteModel(
                        waypoints = routeDetails.waypoints.map {
                            // id is always sent as null, and a missing coordinate stays null
                            // because the GeoPoint(0.0, 0.0) default applies only when the
                            // argument is omitted.
                            FirebaseWaypointModel(
                                id = null,
                                description = it.description,
                                origin = it.origin.representation,
                                coordinate = it.coordinate?.let { c ->
                                    GeoPoint(
                                        c.latitude.degrees,
                                        c.longitude.degrees
                                    )
                                }
                            )
                        },
                        routeOptions = routeDetails.routeOptions,
                        gpsLocationEnded = routeDetails.gpsLocationEnded?.let {
                            GeoPoint(
                                it.latitude.degrees,
                                it.longitude.degrees
                            )
                        },
                        datetimePlanned = Timestamp(routeDetails.datetimePlanned.toEpochSecond(), 0),
                        datetimeStarted = routeDetails.datetimeStarted?.let { t ->
                            Timestamp(
                                t.toEpochSecond(),
                                0
                            )
                        },
                        datetimeEnded = routeDetails.datetimeEnded?.let { t ->
                            Timestamp(
                                t.toEpochSecond(),
                                0
                            )
                        },
                        datetimeFinished = routeDetails.datetimeFinished?.let { t ->
                            Timestamp(
                                t.toEpochSecond(),
                                0
                            )
                        },
                    ),
                    SetOptions.OVERWRITE
                )
                .addOnSuccessListener {
                    logD(this, "Route log added successfully")
                }
                .addOnFailureListener {

                }
        }
    }

    /**
     * These strings are the collection names in the written document path.
     */
    private companion object {
        const val COLLECTION_USERS_KEY = "users"
        const val COLLECTION_ROUTES_LOG_KEY = "routes_log"
    }
}
