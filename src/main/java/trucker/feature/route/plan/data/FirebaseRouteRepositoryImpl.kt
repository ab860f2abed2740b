/*
 * Stores and reads the signed-in user's saved route plans in Firestore, under the path
 * users/{uid}/routes. Domain RoutePlan and Waypoint values are flattened into FirebaseRouteModel
 * and FirebaseWaypointModel, whose address and place parts become separate nullable fields. load
 * fetches the collection once, and observe streams it ordered by creation time. Both build their
 * queries from routesCollection and rebuild domain objects through toRoutes. toFirebase does the
 * reverse conversion, which is used when writing.
 */
package trucker.feature.route.plan.data

import trucker.library.logging.AppLog
import trucker.library.logging.ViewTree

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.QuerySnapshot

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.tasks.await

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Address
import trucker.common.place.model.Place
import trucker.common.place.model.Vicinity
import trucker.common.unit.model.Distance
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.plan.domain.FirebaseRouteRepository
import trucker.feature.route.plan.model.RouteName
import trucker.feature.route.plan.model.RoutePlan
import trucker.library.firebase.auth.data.loadUserUidOrNull
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore

class FirebaseRouteRepositoryImpl(
    auth: Auth,
    firestore: Firestore,
) : FirebaseRouteRepository {

    /**
     * Auth is resolved lazily, on first access, while firestore is taken from its wrapper as soon
     * as the repository is constructed.
     */
    val auth: FirebaseAuth by lazy { auth.level.value }
    private val firestore: FirebaseFirestore = firestore.level.value

    internal data class FirebaseRouteModel(
        @DocumentId val documentId: String,
        val name: String,
        val created: Timestamp,
        val distance: Int,
        val waypoints: List<FirebaseWaypointModel>,
    ) {
        /**
         * A no-argument constructor lets the Firestore mapper instantiate the class; in it,
         * created defaults to the current time.
         */
        constructor() : this(
            documentId = "",
            name = "",
            created = Timestamp(Date()),
            distance = 0,
            waypoints = listOf(),
        )
    }

    /**
     * Address and place data are stored flat, each part as its own nullable field, so a missing
     * description or address shows up as null values.
     */
    internal data class FirebaseWaypointModel(
        val coordinate: GeoPoint,
        val addressStreet: String?,
        val addressHouseNumber: String?,
        val addressCity: String?,
        val addressPostalCode: String?,
        val addressStateName: String?,
        val addressStateCode: String?,
        val addressCountryName: String?,
        val addressCountryCode: String?,
        val placeTitle: String?,
        val placeVicinity: List<String>?,
        val placeRating: Double?,
        val origin: String?,
        val truckEntranceCoordinate: GeoPoint?,
    ) {
        /**
         * Gives every field a non-null default for the mapper's no-argument construction.
         */
        constructor() : this(
            coordinate = GeoPoint(0.0, 0.0),
            addressStreet = "",
            addressHouseNumber = "",
            addressCity = "",
            addressPostalCode = "",
            addressStateName = "",
            addressStateCode = "",
            addressCountryName = "",
            addressCountryCode = "",
            placeTitle = "",
            placeVicinity = listOf(),
            placeRating = 0.0,
            origin = "",
            truckEntranceCoordinate = GeoPoint(0.0, 0.0),
        )
    }

    /**
     * Returns an empty set when no user is signed in. Any failure except cancellation, including
     * one while resolving the user, is logged and also yields an empty set.
     */
    suspend fun load(): Set<RoutePlan> {
        return try {
            val userId = auth.loadUserUidOrNull() ?: return emptySet()
            routesCollection(userId)
                .get()
                .await()
                .toRoutes()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled caller stops instead of receiving an
            // empty result.
            throw e
        } catch (e: Throwable) {
            ViewTree.logE(this, "Cant get saved routes, reason - $e")
            emptySet()
        }
    }

    /**
     * This is the single place the users/{userId}/routes path is built, and both load and observe
     * go through it.
     */
    fun routesCollection(userId: String): CollectionReference {
        return firestore.collection("users").document(userId).collection("routes")
    }

    /**
     * The user's routes, oldest first, now and after every change; none without a user. A listener
     * error is logged and the list stays as it was.
     */
    fun observe(userId: String?): Flow<List<RoutePlan>> {
        // A null user gives a flow that emits one empty list and completes, without registering
        // any listener.
        userId ?: return flowOf(emptyList())
        // Sorts ascending by the stored created timestamp.
        val query = routesCollection(userId).orderBy("created")
        return callbackFlow {
            // A null snapshot without an error becomes an empty list through toRoutes. The result
            // of trySend is not checked.
            val registration = query.addSnapshotListener { snapshot, error ->
                if (error != null) AppLog.logE(this@FirebaseRouteRepositoryImpl, "Cant observe saved routes, reason - $error")
                else trySend(snapshot.toRoutes().toList())
            }
            // Removes the Firestore listener once the collector cancels. callbackFlow requires
            // awaitClose to keep the producer open until then.
            awaitClose { registration.remove() }
        }
    }

    companion object {

        /**
         * This wrapper exposes the private RoutePlan extension to the rest of the module.
         */
        internal fun toFirebase(plan: RoutePlan) = plan.toFirebase()

        /**
         * documentId is left empty because Firestore supplies the id on read. A null name is
         * stored as an empty string. created is truncated to whole seconds with zero nanoseconds,
         * so 12:00:05.700 is stored as 12:00:05. distance is stored in whole meters.
         */
        private fun RoutePlan.toFirebase(): FirebaseRouteModel {
            return FirebaseRouteModel(
                documentId = "",
                name = name.value.orEmpty(),
                created = Timestamp(created.toEpochSecond(), 0),
                distance = distance.meters,
                waypoints = waypoints.map { it.toFirebase() }
            )
        }

        /**
         * Only originalCoordinate is stored as the main coordinate. Each address and place field
         * is null when description, address or place is absent. origin is saved as its
         * representation string.
         */
        private fun Waypoint.toFirebase(): FirebaseWaypointModel {
            return FirebaseWaypointModel(
                coordinate = GeoPoint(originalCoordinate.latitude.degrees, originalCoordinate.longitude.degrees),
                addressStreet = description?.address?.street,
                addressHouseNumber = description?.address?.houseNumber,
                addressCity = description?.address?.city,
                addressPostalCode = description?.address?.postalCode,
                addressStateName = description?.address?.state?.name,
                addressStateCode = description?.address?.state?.code,
                addressCountryName = description?.address?.country?.name,
                addressCountryCode = description?.address?.country?.code,
                placeTitle = description?.place?.title,
                placeVicinity = description?.place?.vicinity?.segments,
                placeRating = description?.place?.rating,
                origin = origin.representation,
                truckEntranceCoordinate = truckEntranceCoordinate?.let { GeoPoint(it.latitude.degrees, it.longitude.degrees) },
            )
        }

        /**
         * A null snapshot gives an empty set. toSet keeps insertion order, so observe's list still
         * follows the query order, but RoutePlans that are equal collapse into one. created is
         * read back in the system default zone, so the original zone is not kept. Because
         * stateCode and countryCode are left out of the address check, a waypoint holding only
         * those codes loses its address.
         */
        private fun QuerySnapshot?.toRoutes(): Set<RoutePlan> {
            return this?.toObjects(FirebaseRouteModel::class.java)?.map { firebaseRouteModel ->
                RoutePlan(
                    id = firebaseRouteModel.documentId,
                    name = RouteName(firebaseRouteModel.name),
                    created = ZonedDateTime.ofInstant(
                        Instant.ofEpochSecond(firebaseRouteModel.created.seconds),
                        ZoneId.systemDefault()
                    ),
                    distance = Distance(firebaseRouteModel.distance),
                    waypoints = firebaseRouteModel.waypoints.map { firebaseWaypointModel ->
                        Waypoint(
                            description = WaypointDescription(
                                address = Address(
                                    street = firebaseWaypointModel.addressStreet,
                                    houseNumber = firebaseWaypointModel.addressHouseNumber,
                                    city = firebaseWaypointModel.addressCity,
                                    postalCode = firebaseWaypointModel.addressPostalCode,
                                    state = Address.State(
                                        name = firebaseWaypointModel.addressStateName.orEmpty(),
                                        code = firebaseWaypointModel.addressStateCode.orEmpty(),
                                    ),
                                    country = Address.Country(
                                        name = firebaseWaypointModel.addressCountryName.orEmpty(),
                                        code = firebaseWaypointModel.addressCountryCode.orEmpty(),
                                    )
                                ).takeIf {
                                    // An address is kept only when at least one of its stored fields is present
                                    listOf(
                                        firebaseWaypointModel.addressStreet,
                                        firebaseWaypointModel.addressHouseNumber,
                                        firebaseWaypointModel.addressCity,
                                        firebaseWaypointModel.addressPostalCode,
                                        firebaseWaypointModel.addressStateName,
                                        firebaseWaypointModel.addressCountryName,
                                    ).any { field -> field != null }
                                },
                                place = firebaseWaypointModel.placeTitle?.let {
                                    // A place is rebuilt only when a title was stored. An empty
                                    // vicinity list becomes null instead of an empty Vicinity.
                                    Place(
                                        title = firebaseWaypointModel.placeTitle,
                                        vicinity = firebaseWaypointModel.placeVicinity?.takeIf(List<String>::isNotEmpty)?.let(::Vicinity),
                                        rating = firebaseWaypointModel.placeRating,
                                    )
                                },
                            ),
                            originalCoordinate = Coordinate.fromDoubles(
                                firebaseWaypointModel.coordinate.latitude,
                                firebaseWaypointModel.coordinate.longitude
                            ),
                            origin = WaypointOrigin.of(firebaseWaypointModel.origin.orEmpty()),
                            truckEntranceCoordinate = firebaseWaypointModel.truckEntranceCoordinate?.let {
                                // The truck entrance stays null when none was stored.
                                Coordinate.fromDoubles(it.latitude, it.longitude)
                            },
                        )
                    }
                )
            }?.toSet().orEmpty()
        }
    }
}
