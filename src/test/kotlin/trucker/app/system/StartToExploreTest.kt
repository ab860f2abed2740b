package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.model.MapInit

/** The start from the launcher on: EULA accepted, tutorial skipped, RevenueCat set up, map engine up, then the next screen. */
@RunWith(RobolectricTestRunner::class)
class StartToExploreTest {
    @After fun tearDown() { stopKoin() }

    // The start waits out retries (remote config, billing) with delays, so the main looper's clock moves on.
    private fun waitFor(check: () -> Boolean) {
        // The looper's clock runs ahead of real time (start-up waits out timeouts: speech engine, location fix), for up to two minutes of real time.
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); if (check()) return; Thread.sleep(10) }
    }

    @Test
    fun firstStartLeavesTheLandingScreenForTheNotificationPrompt() {
        // INTERNET is a normal permission, granted at install on a device (RevenueCat checks it); Robolectric grants none itself.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val controller = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val eula = activity.requireViewById<View>(R.id.eula)
        waitFor { eula.isShown }
        activity.requireViewById<View>(R.id.eula_accept).performClick()
        val tutorial = activity.requireViewById<View>(R.id.tutorial)
        waitFor { tutorial.isShown }
        activity.requireViewById<View>(R.id.intro_skip).performClick()
        waitFor { controller.currentDestination?.id != R.id.landingFragment }
        assertEquals(MapInit.FINISH, get<MapInitUseCase.Observe>(MapInitUseCase.Observe::class.java).invoke(Unit).value)
        // first start: the notification permission is asked for before Explore
        assertEquals(R.id.notificationFragment, controller.currentDestination?.id)
    }
}
