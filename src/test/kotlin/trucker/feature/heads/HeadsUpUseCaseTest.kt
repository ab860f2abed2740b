/*
 * Checks that HeadsUpUseCase.ObserveOrientation turns a location's bearing into the map
 * orientation while location permissions are granted. The app's Koin graph is started with the
 * heads-up and heads-up dashboard modules, and a started activity serves the permission check. A
 * location with a 90° bearing is set on HereSDKManager.locations before the use case is fetched.
 * The first orientation the use case emits must then be 90, read within 5 s.
 */
package trucker.feature.heads

import android.Manifest
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trucker.app.device.started
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.feature.heads.up.dashboard.di.headsUpDashboardModule
import trucker.feature.heads.up.di.headsUpModule
import trucker.feature.heads.up.domain.HeadsUpUseCase

/** The heads-up map turns with the heading of the location while the location permission is granted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsUpUseCaseTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Firebase is cleared and set up again with fixed options, so each run gets a fresh
        // default app.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule, headsUpDashboardModule, headsUpModule) }
    }

    @After fun tearDown() {
        // The location is held on HereSDKManager, not in the graph, so it is reset here or the
        // next test would start with this bearing.
        HereSDKManager.locations.value = null
        stopKoin()
    }

    @Test
    fun orientationFollowsTheHeadingOfTheLocation() {
        started(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) // the permission check asks the started activity
        // Publishing the location before fetching the use case lets its first emission already
        // carry the bearing.
        HereSDKManager.locations.value = Location(GeoCoordinates(52.0, 21.0)).apply { bearingInDegrees = 90.0 }
        val observe = KoinJavaComponent.get<HeadsUpUseCase.ObserveOrientation>(HeadsUpUseCase.ObserveOrientation::class.java)
        // The Double bearing 90.0 is expected back as the Float 90f. withTimeout turns a missing
        // emission into a failure after 5 s instead of a hang.
        assertEquals(90f, runBlocking { withTimeout(5000) { observe(Unit).first() } })
    }
}
