package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Tilt
import trucker.feature.heads.up.system.HeadsUpFragment
import trucker.feature.landing.domain.LandingNavigation
import java.time.Duration

/** Heads-up follows the driver: it locks on open, a map gesture unlocks it (the lock and north buttons appear), and 15 s without one lock it again. */
@RunWith(RobolectricTestRunner::class)
class StartHeadsUpRelockTest {
    @After fun tearDown() { stopKoin() }

    /** Idles the main looper (its clock runs the 15 s timer) until [until] holds, for at most 90 s of wall clock. */
    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 90_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(5)
        }
    }

    @Test
    fun aGestureUnlocksAndQuietRelocks() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        idle { host.navController.currentDestination?.id == R.id.discoverFragment }
        activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.heads_up).performClick()
        fun button(id: Int) = host.childFragmentManager.fragments.firstOrNull { it is HeadsUpFragment }?.view?.findViewById<View>(id)
        val lock = { button(R.id.lock_location)?.visibility }

        // the lock on open has run to its end once the camera has the guidance tilt
        idle { lock() == View.INVISIBLE && HereSDKManager.outlookValues.value.tilt == Tilt.GUIDANCE }
        assertEquals("locked on open", View.INVISIBLE, lock())
        assertEquals(Tilt.GUIDANCE, HereSDKManager.outlookValues.value.tilt)
        button(R.id.zoom_in)!!.performClick()
        val unlocked = SystemClock.uptimeMillis()
        idle { lock() == View.VISIBLE }
        assertEquals("a gesture unlocks", View.VISIBLE, lock())
        assertEquals(View.VISIBLE, button(R.id.north_orientation)!!.visibility)
        idle { lock() == View.INVISIBLE }
        assertEquals("15 s without a gesture lock again", View.INVISIBLE, lock())
        assertTrue(SystemClock.uptimeMillis() - unlocked >= 15_000)
        assertEquals(View.INVISIBLE, button(R.id.north_orientation)!!.visibility)
    }
}
