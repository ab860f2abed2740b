/*
 * Drives the heads-up view model through being locked on open, unlocked by a gesture and locked
 * again, under Robolectric with the app's Koin graph. Setup grants the location permissions and
 * initialises Firebase with fixed test options. It also overrides LocationRepository so every
 * location read returns the same truck coordinate at once. The relock timer runs on the main
 * looper's clock, so the test moves that clock forward to pass its 15 s. idleUntil bounds each
 * wait by wall-clock time instead.
 */
package trucker.feature.heads

import android.Manifest
import android.app.Application
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.started
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.location.domain.LocationRepository
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.feature.heads.up.presentation.HeadsUpViewModel
import java.util.concurrent.TimeUnit

/** Heads-up follows the driver: locked on open, a map gesture unlocks it, and 15 s (the main looper's clock) without one lock it again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsUpRelockTest {
    /**
     * One coordinate answers observe, load and requestFresh alike, so the map has a position to
     * lock onto from the first read.
     */
    private val truck = Location(Coordinate.fromDoubles(41.498, -88.25))

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Clearing first lets each run initialise the default FirebaseApp again; initializeApp
        // refuses a second default app in the same process.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // This module is listed after the app modules, so its LocationRepository binding takes
            // the place of theirs.
            modules(coreModule, dataModule, domainModule, presentationModule, module {
                // the device's location: the truck, known at once
                single<LocationRepository> { object : LocationRepository {
                    override fun observe() = flowOf(truck)
                    override suspend fun load(force: Boolean) = truck
                    override suspend fun requestFresh(timeoutMillis: Long) = truck
                } }
            })
        }
    }

    @After fun tearDown() = stopKoin()

    /** Moves the main looper's clock until [condition] holds, for at most 60 s of wall clock. */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        // Each pass moves the looper clock 100 ms and sleeps 10 ms of wall time so work on other
        // threads can post back. The loop ends when the condition holds or 60 s of wall clock
        // pass, and the assert then reports what with the condition's last value.
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        assertTrue(what, condition())
    }

    @Test
    fun aGestureUnlocksAndFifteenQuietSecondsLockAgain() {
        started(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) // the permission check asks the started activity
        val viewModel = KoinJavaComponent.get<HeadsUpViewModel>(HeadsUpViewModel::class.java)
        val state = { viewModel.states.value }
        // Locked means no lock control is offered; the map must also reach the guidance tilt
        // before the gesture is sent.
        idleUntil("locked on open, at the guidance tilt") { !state().lockLocationControlsAvailable && state().mapOutlook.tilt == Tilt.GUIDANCE }

        // a zoom gesture, as the screen's zoom button hands it on
        viewModel.unlock()
        viewModel.updateOutlook(null, UpdateMapOutlookKind.IncrementZoomLevel)
        // The gesture time comes from the looper clock, the clock the relock timer runs on, so the
        // 14 s and 15 s checks below are measured from here.
        val gesture = SystemClock.uptimeMillis()
        idleUntil("a gesture unlocks") { state().lockLocationControlsAvailable && state().northOrientationControlsAvailable }
        // Idles just up to 14 s after the gesture, less the time the unlock wait already used. For
        // example, if that wait took 300 ms, another 13,700 ms are idled.
        ShadowLooper.idleMainLooper(gesture + 14_000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        assertTrue("still unlocked after 14 s", state().lockLocationControlsAvailable)

        // The relock must come no sooner than 15 s after the gesture, and it takes the north
        // orientation control away again.
        idleUntil("15 s without a gesture lock again") { !state().lockLocationControlsAvailable }
        assertTrue(SystemClock.uptimeMillis() - gesture >= 15_000)
        assertFalse(state().northOrientationControlsAvailable)
    }
}
