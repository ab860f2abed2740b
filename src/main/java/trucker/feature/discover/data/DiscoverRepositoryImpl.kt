/*
 * Writes a location diagnostics report to Firestore, but only when dev tools are enabled or the
 * remote config flag is set. saveLocation builds a Report from the user id, app version,
 * connection values, HERE location engine status and two optional coordinates. It then adds the
 * report to a collection named after the current local date under reports/discovery_location. Any
 * failure is logged, except cancellation, which is rethrown.
 */
package trucker.feature.discover.data

import trucker.library.logging.ViewTree

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.tasks.await

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

import trucker.common.android.model.ApplicationVersion
import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.devtools.model.DevTools
import trucker.common.maps.data.HereSDKManager
import trucker.feature.discover.domain.DiscoverRepository
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.RemoteConfig
import trucker.library.firebase.data.getUserId

class DiscoverRepositoryImpl(
    private val applicationVersion: ApplicationVersion,
    private val systemConnectionRepository: SystemConnectionRepository,
    private val devToolsRepository: DevToolsRepository,
    auth: Auth,
    firestore: Firestore,
    config: RemoteConfig,
) : DiscoverRepository {

    private val auth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore = firestore.value
    private val remoteConfig: FirebaseRemoteConfig = config.value
    /**
     * Read from remote config once, on first use, and cached for this instance's lifetime. Because
     * of the short-circuit check below, it is never read while dev tools are enabled.
     */
    private val logLocation by lazy { remoteConfig.getBoolean("log_discovery_location") }

    suspend fun saveLocation() {
        try {
            // Reports are only written when dev tools are enabled or remote config asks for it
            val devTools = devToolsRepository.load()
            if (devTools != DevTools.Enabled.INSTANCE && !logLocation) return

            // ISO_DATE on a start-of-day LocalDateTime gives only the date part. Reports written
            // at 23:59 and at 00:01 therefore land in different per-day collections.
            val date = LocalDate.now().atStartOfDay().format(DateTimeFormatter.ISO_DATE)
            // add creates a document with a generated id, and await suspends until the write
            // succeeds or throws.
            firestore.collection("reports").document("discovery_location").collection(date)
                .add(
                    Report(
                        userId = auth.getUserId(),
                        version = applicationVersion.full,
                        connection = (systemConnectionRepository as SystemConnectionRepositoryImpl).values.value.toString(),
                        locationEngineStatus = HereSDKManager.locationEngineStatus.value.name,
                        lastKnownLocation = HereSDKManager.loadLastKnownLocation()?.coordinates
                            ?.run { GeoPoint(latitude, longitude) },
                        fusedLocation = HereSDKManager.loadFusedLocation()?.coordinates
                            ?.run { GeoPoint(latitude, longitude) },
                    )
                )
                .await()
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation working instead of logging it as a failed
            // save.
            if (e is CancellationException) throw e
            ViewTree.logE(this, "Failed to save discovery location: $e")
        }
    }

    /**
     * Property names become the Firestore field names, and timestamp defaults to the device clock
     * when the report is built.
     */
    private data class Report(
        val userId: String?,
        val version: String,
        val connection: String,
        val locationEngineStatus: String?,
        val lastKnownLocation: GeoPoint?,
        val fusedLocation: GeoPoint?,
        val timestamp: Timestamp = Timestamp(Date()),
    )

}
