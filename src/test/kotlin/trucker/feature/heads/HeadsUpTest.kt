/*
 * Feeds locations through the shared HereSDKManager.locations value and checks what the heads-up
 * dashboard and street label view models show. Each test starts the app's Koin graph with the
 * dashboard and street modules, grants location permissions and starts an activity for the
 * permission check. locate publishes one location and lets the main looper run. idleUntil advances
 * the looper clock in 1.1 s steps so the once-a-second orientation sampling fires. tearDown clears
 * the location, since it is held on HereSDKManager, outside the graph, and would otherwise reach
 * the next test.
 */
package trucker.feature.heads

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import trucker.app.device.started
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl
import trucker.feature.heads.up.dashboard.di.headsUpDashboardModule
import trucker.feature.heads.up.dashboard.domain.ElapsedDistanceRepository
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.feature.heads.up.street.di.headsUpStreetModule
import trucker.feature.heads.up.street.presentation.StreetViewModel
import trucker.library.text.model.Text

/** The heads-up dashboard (distance driven since the screen opened, the heading's compass point) and street label, from location updates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsUpTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule, headsUpDashboardModule, headsUpStreetModule) }
    }

    @After fun tearDown() {
        // Cleared before Koin stops, so the next test starts with no location published.
        HereSDKManager.locations.value = null
        stopKoin()
    }

    /**
     * Longitude defaults to 21.0, so most calls move only in latitude. Twenty rounds of idling
     * with 20 ms sleeps give each location time to be handled before the next one replaces it.
     */
    private fun locate(latitude: Double, bearing: Double, longitude: Double = 21.0) {
        HereSDKManager.locations.value = Location(GeoCoordinates(latitude, longitude)).apply { bearingInDegrees = bearing }
        for (i in 0 until 20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    // The orientation is sampled once a second on the main looper's clock, so the clock moves on too.
    private fun idleUntil(done: () -> Boolean) { for (i in 0 until 50) { ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); if (done()) return; Thread.sleep(20) } }

    @Test
    fun drivingNorthEastAddsUpTheDistanceAndShowsTheCompassPoint() {
        started(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) // the permission check asks the started activity
        val viewModel = KoinJavaComponent.get<DashboardViewModel>(DashboardViewModel::class.java)
        locate(52.0, 45.0)
        locate(52.01, 45.0)
        locate(52.02, 45.0) // two legs of about 1.1 km each
        // Two legs of about 1.1 km make about 2.2 km, which is about 1.37 mi and shows as 1.4. A
        // bearing of 45° falls in the north-east sector, and the wait also needs the sampled
        // orientation to be present.
        idleUntil { (viewModel.states.value.distanceNumber as? Text.Chars)?.chars == "1.4" && viewModel.states.value.orientation != null }
        assertEquals(Text.Chars("1.4"), viewModel.states.value.distanceNumber)
        assertEquals("mi", viewModel.states.value.distanceUnit)
        assertEquals("NE", viewModel.states.value.orientation)
    }

    /** Creeping north in steps of under half a metre each (a queue at a weigh station): the steps still add up. */
    @Test
    fun shortStepsAddUp() {
        started(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // The dashboard view model is fetched only so that it exists; the assertion reads the
        // elapsed distance repository directly.
        KoinJavaComponent.get<DashboardViewModel>(DashboardViewModel::class.java)
        val elapsed = KoinJavaComponent.get<ElapsedDistanceRepository>(ElapsedDistanceRepository::class.java) as ElapsedDistanceRepositoryImpl
        // Eleven fixes, i = 0 to 10, make ten steps of 0.000004° of latitude, about 0.445 m each
        // and 4.45 m in all. The whole metres must reach 4, so no short step may be dropped.
        for (i in 0..10) locate(52.0 + i * 0.000004, 0.0) // ten steps of about 0.45 m
        idleUntil { elapsed.values.value.meters >= 4 }
        assertEquals(4, elapsed.values.value.meters)
    }

    @Test
    fun theStreetLabelShowsTheStreetUnderTheDriver() {
        started(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val viewModel = KoinJavaComponent.get<StreetViewModel>(StreetViewModel::class.java)
        locate(32.6806, 0.0, -96.8224) // beside the stand-in's Dallas truck plaza on S Interstate 35 E
        // The label is awaited until it is not empty, then must name the road at that coordinate.
        idleUntil { viewModel.states.value.street.chars.isNotEmpty() }
        assertEquals("S Interstate 35 E", viewModel.states.value.street.chars)
    }
}
