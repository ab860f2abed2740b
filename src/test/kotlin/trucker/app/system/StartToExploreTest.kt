package trucker.app.system

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.model.MapInit

/** The start from the launcher on: EULA accepted, tutorial skipped, RevenueCat set up, map engine up, then the next screen. */
@RunWith(RobolectricTestRunner::class)
class StartToExploreTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun firstStartLeavesTheLandingScreenForTheNotificationPrompt() {
        // INTERNET is a normal permission, granted at install on a device (RevenueCat checks it); Robolectric grants none itself.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        // The start waits out retries (remote config, billing) and timeouts (speech engine, location fix): the looper's clock runs ahead of real time, for up to two minutes of real time.
        val app = StartedApp(120_000)
        val controller = app.host.navController
        app.passTheStart()
        app.waitFor("the landing screen is left") { controller.currentDestination?.id != R.id.landingFragment }
        assertEquals(MapInit.FINISH, get<MapInitUseCase.Observe>(MapInitUseCase.Observe::class.java).invoke(Unit).value)
        // first start: the notification permission is asked for before Explore
        assertEquals(R.id.notificationFragment, controller.currentDestination?.id)
    }
}
