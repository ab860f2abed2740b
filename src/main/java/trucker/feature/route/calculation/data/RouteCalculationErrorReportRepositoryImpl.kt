/*
 * Builds a route-calculation failure report from the request, error details and last known
 * positions, and writes it to Firestore under a per-day collection. The call returns the date and
 * generated document key, or null when remote config turns reporting off or the write fails.
 * Nested data classes convert domain units and enums into plain fields that Firestore can
 * serialize. The extension and conversion helpers are members so they can read the application
 * version.
 */
package trucker.feature.route.calculation.data

import trucker.library.logging.AppLog
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import trucker.common.android.model.ApplicationVersion
import trucker.common.maps.model.Coordinate
import trucker.common.unit.model.TruckSpec.NumberOfTrailers
import trucker.common.unit.model.TruckSpec.TruckType
import trucker.common.unit.model.TruckSpec.VehicleCategory
import trucker.feature.route.calculation.domain.RouteCalculationErrorReportRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.calculation.model.RouteErrorReport
import trucker.feature.route.settings.model.RouteType
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.RemoteConfig
import trucker.library.firebase.data.userId

/**
 * Each wrapper's level is cast to a Lazy holding the Firebase client, and a wrong type throws
 * ClassCastException.
 */
class RouteCalculationErrorReportRepositoryImpl(
    private val applicationVersion: ApplicationVersion,
    auth: Auth,
    firestore: Firestore,
    config: RemoteConfig,
) : RouteCalculationErrorReportRepository {

    /**
     * Auth stays lazy so the auth client is only resolved when a report is actually built.
     */
    val authLazy: Lazy<FirebaseAuth> = lazy { (auth.level as Lazy<*>).value as FirebaseAuth }
    /**
     * Resolved eagerly, so construction fails at once if the wrapper does not hold this type.
     */
    val firestore: FirebaseFirestore = (firestore.level as Lazy<*>).value as FirebaseFirestore
    val remoteConfig: FirebaseRemoteConfig = (config.level as Lazy<*>).value as FirebaseRemoteConfig

    /**
     * Returns null in two cases, reporting disabled or any non-cancellation failure, so callers
     * cannot tell them apart.
     */
    suspend fun storeTerminal(
        terminalError: RouteCalculationProgress.Error,
        fallbacks: List<ErrorFallback>,
        locationEngineStatus: String?,
        lastKnownCoordinate: Coordinate?,
        lastGoogleCoordinate: Coordinate?,
    ): RouteErrorReport? {
        // The date, conversion and network steps all sit inside this try, so any of them failing
        // ends in the log-and-null path.
        try {
            // Checked first so nothing is converted or read from auth when reporting is off.
            if (!storeTerminalError) return null
            // Reports are grouped into one collection per day
            val currentDate = LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT).format(DateTimeFormatter.ISO_DATE)
            // The user ID comes from the current auth session and may be null when nobody is
            // signed in.
            val data = terminalError.request.toFirebase(
                userId = authLazy.value.userId,
                kind = terminalError.kind.name,
                fallbacks = fallbacks,
                rawError = terminalError.rawError,
                locationEngineStatus = locationEngineStatus,
                lastKnownCoordinate = lastKnownCoordinate?.toFirebase(),
                lastGoogleCoordinate = lastGoogleCoordinate?.toFirebase(),
            )
            // The path is reports/calculation/<date>/<auto ID>, and await suspends until Firestore
            // confirms the add.
            val ref = firestore.collection("reports")
                .document("calculation")
                .collection(currentDate)
                .add(data)
                .await()
            // The same date string and generated key are enough to locate the stored document
            // again.
            return RouteErrorReport(
                date = currentDate,
                firebaseKey = ref.id,
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the Throwable catch below.
            throw e
        } catch (e: Throwable) {
            // Failures are only logged, and the method then falls through to return null.
            AppLog.logE(this, "Failed to store terminal route report: $e")
        }
        return null
    }

    /**
     * Read once on first use and cached, so later remote config updates are not seen by this
     * instance.
     */
    private val storeTerminalError by lazy {
        remoteConfig.getBoolean("ROUTE_ERROR_TERMINAL_LOG_ENABLED")
    }

    companion object {
        /**
         * Lat/long degree values go into Firestore's GeoPoint type.
         */
        private fun Coordinate.toFirebase(): GeoPoint = GeoPoint(latitude.degrees, longitude.degrees)
    }

    /**
     * The report's version field is filled from the injected application version.
     */
    internal fun RouteCalculationRequest.toFirebase(
        userId: String?,
        kind: String,
        fallbacks: List<ErrorFallback>,
        rawError: String,
        locationEngineStatus: String?,
        lastKnownCoordinate: GeoPoint?,
        lastGoogleCoordinate: GeoPoint?,
    ): RouteCalculationErrorReport =
        RouteCalculationErrorReport(
            userId = userId,
            kind = kind,
            rawError = rawError,
            waypoints = waypoints.mapTo(arrayListOf()) { waypoint ->
                Waypoint(
                    origin = waypoint.origin.name,
                    name = waypoint.name,
                    originalCoordinate = waypoint.originalCoordinate.toFirebase(),
                    truckEntranceCoordinate = waypoint.truckEntranceCoordinate?.toFirebase(),
                )
            },
            avoid = avoid.toList(),
            devToolsSettings = devToolsSettings.toList(),
            truckSpec = truckSpec?.run {
                // Measurements are flattened to plain Doubles, dimensions in meters and weights in
                // tonnes, so the document holds raw numbers without unit wrappers.
                TruckSpec(
                    truckType = truckType,
                    height = height.meters,
                    length = length.meters,
                    width = width.meters,
                    grossWeight = grossWeight.tonnes,
                    weightPerAxle = weightPerAxle.tonnes,
                    numberOfTrailers = numberOfTrailers,
                    category = category,
                )
            },
            routeType = routeType,
            errorFallback = errorFallback,
            fallbacks = fallbacks,
            hazMats = hazMats,
            version = applicationVersion.completeVersion,
            locationEngineStatus = locationEngineStatus,
            lastKnownCoordinate = lastKnownCoordinate,
            lastGoogleCoordinate = lastGoogleCoordinate,
        )

    /**
     * The timestamp defaults to the client clock at construction, not to server time.
     */
    internal data class RouteCalculationErrorReport(
        val userId: String?,
        val kind: String,
        val rawError: String,
        val waypoints: ArrayList<Waypoint>,
        val avoid: List<*>?,
        val devToolsSettings: List<*>?,
        val truckSpec: TruckSpec?,
        val routeType: RouteType,
        val errorFallback: ErrorFallback,
        val fallbacks: List<ErrorFallback>,
        val hazMats: List<*>?,
        val version: String,
        val locationEngineStatus: String?,
        val lastKnownCoordinate: GeoPoint?,
        val lastGoogleCoordinate: GeoPoint?,
        val timestamp: Timestamp = Timestamp(Date()),
    )

    /**
     * The origin is stored by its name, and the entrance coordinate is null when the waypoint has
     * none.
     */
    internal data class Waypoint(
        val origin: String,
        val name: String,
        val originalCoordinate: GeoPoint,
        val truckEntranceCoordinate: GeoPoint?,
    )

    /**
     * Enums are kept as enums, while measurements are pre-converted Doubles.
     */
    internal data class TruckSpec(
        val truckType: TruckType,
        val height: Double,
        val length: Double,
        val width: Double,
        val grossWeight: Double,
        val weightPerAxle: Double,
        val numberOfTrailers: NumberOfTrailers,
        val category: VehicleCategory,
    )
}
