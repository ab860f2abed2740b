/*
 * Runs the weigh-station report flow against Firestore with real Koin modules. Location is pinned
 * to one point and the GPS signal to active. The driver signs in, one station is marked as needing
 * a status update, and another driver's report is written directly. Two reports from the driver
 * must leave two documents: the driver's own, updated to CLOSED, and the other driver's. The
 * repository's per-user lookup is then checked for the driver and for an unknown user.
 */
package trucker.feature.weigh

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import trucker.common.location.di.locationModule
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.model.GpsSignal
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.network.data.TruckerApiClient
import trucker.common.permission.di.permissionModule
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.storage.di.storageModule
import trucker.common.unit.model.Distance
import trucker.common.weigh.station.di.WeighStationModuleKt
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.weigh.stations.data.FirebaseWeighStationsRepositoryImpl
import trucker.feature.weigh.stations.di.WeighStationsModuleKt
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.FirebaseWeighStationsRepository
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.feature.weigh.stations.model.WeighStation
import trucker.feature.weigh.stations.model.WeighStationModel
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.di.activityModule
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** Weigh-station reports in Firestore: a driver's own earlier report is found by a filtered query and updated. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeighStationStatusQueryTest {
    /**
     * Koin is started inside the test and cannot be started twice at once, so it is stopped after
     * each test.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Gives each async step 10 s. A step that times out, or whose block returns null, fails with
     * the step's name.
     */
    private suspend fun <T> step(name: String, block: suspend () -> T): T = withTimeoutOrNull(10000) { block() } ?: throw AssertionError("$name timed out")

    @Test
    fun aSecondReportUpdatesTheDriversOwnReportAndListenersSeeOtherDriversReports() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Location permissions are granted on the application shadow before the modules start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The one fixed location used for every location read and for the other driver's report.
        val here = Location(Coordinate(Latitude(40.0), Longitude(-90.0)))
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, firebaseAuthModule, activityModule, permissionModule, locationModule, WeighStationModuleKt.weighStationCommonModule,
                WeighStationsModuleKt.weighStationsModule, module {
                    // The secrets flow holds null.
                    single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                    single { TruckerApiClient(get(), HttpClient(OkHttp)) }
                    // Location updates come from a repository that returns the fixed location for
                    // every call, whatever the arguments, with the GPS signal held at ACTIVE.
                    factory { LocationUpdateUseCase.Observe(get(), object : LocationRepository {
                        override fun observe() = flowOf(here)
                        override suspend fun load(force: Boolean) = here
                        override suspend fun requestFresh(timeoutMillis: Long) = here
                    }, object : SystemGpsSignalRepository { override val values = MutableStateFlow(GpsSignal.ACTIVE) }) }
                })
        }
        // the location permission is checked through the activity on screen
        get<ActivityQueue>(ActivityQueue::class.java).currentActivity.set(Robolectric.buildActivity(Activity::class.java).setup().get())
        step("sign-in") { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        // The signed-in user's id; !! fails the test if no user is loaded after sign-in.
        val me = get<FirebaseAuthUseCase.LoadUser>(FirebaseAuthUseCase.LoadUser::class.java)(Unit)!!
        // Records ws-1 as needing a status update before any report is made.
        get<WeighStationUseCase.Store>(WeighStationUseCase.Store::class.java)(WeighStation.NeedStatusUpdate("ws-1", Distance(300), true))
        val getById = get<FirebaseWeighStationUseCase.GetById>(FirebaseWeighStationUseCase.GetById::class.java)
        // Another driver's report, written where the app writes them
        val repository = get<FirebaseWeighStationsRepository>(FirebaseWeighStationsRepository::class.java) as FirebaseWeighStationsRepositoryImpl
        // A new document with its own id is added under ws-1's collection, as an OPEN report from
        // driver-2.
        repository.weighStationCollection("ws-1").document()
            .set(FirebaseWeighStationsRepositoryImpl.toFirebase(WeighStationModel("", "ws-1", WeighStationStatus.OPEN, ZonedDateTime.now(), here.coordinate, "driver-2")))
        val store = get<FirebaseWeighStationUseCase.Store>(FirebaseWeighStationUseCase.Store::class.java)
        step("first report") { store(WeighStationStatus.OPEN) }
        // Waits until the listener sees two reports for ws-1: driver-2's and the driver's first
        // one.
        assertEquals(2, step("listen") { getById("ws-1").first { it.size == 2 } }.size)
        // the driver's own earlier report is found by user and updated in place, the other driver's stays
        step("second report") { store(WeighStationStatus.CLOSED) }
        // Waits until a CLOSED report appears among the listened reports.
        val reports = step("listen again") { getById("ws-1").first { list -> list.any { it.status == WeighStationStatus.CLOSED } } }
        assertEquals(setOf("driver-2" to WeighStationStatus.OPEN, me to WeighStationStatus.CLOSED), reports.map { it.userId to it.status }.toSet())
        // Still two reports, so the second report changed the driver's existing one instead of
        // adding a new one.
        assertEquals(2, reports.size)
        assertEquals(WeighStationStatus.CLOSED, repository.getLatestStatusByUser("ws-1", me, 2)!!.status)
        // A user with no report under ws-1 gets null.
        assertEquals(null, repository.getLatestStatusByUser("ws-1", "driver-3", 2))
    }
}
