package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.SDKNativeEngine
import com.truckersreport.hammer.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit

/** The map engine's life: built with every component during the start, torn down when the main screen finishes. */
@RunWith(RobolectricTestRunner::class)
class StartHereEngineTest {
    @After fun tearDown() { stopKoin() }

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); if (check()) return; Thread.sleep(10) }
    }

    @Test
    fun theEngineIsBuiltDuringTheStartAndDisposedWhenTheMainScreenFinishes() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        val controller = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val eula = activity.requireViewById<View>(R.id.eula)
        waitFor { eula.isShown }
        activity.requireViewById<View>(R.id.eula_accept).performClick()
        val tutorial = activity.requireViewById<View>(R.id.tutorial)
        waitFor { tutorial.isShown }
        activity.requireViewById<View>(R.id.intro_skip).performClick()
        waitFor { controller.currentDestination?.id != R.id.landingFragment && HereSDKManager.mapUpdater.value != null }
        assertEquals(MapInit.FINISH, HereSDKManager.mapInit.value)
        assertNotNull(SDKNativeEngine.getSharedInstance())
        listOf(HereSDKManager.navigator, HereSDKManager.visualNavigator, HereSDKManager.locationEngine, HereSDKManager.routingEngine,
            HereSDKManager.offlineRoutingEngine, HereSDKManager.dynamicRoutingEngine, HereSDKManager.mapDownloader.value,
            HereSDKManager.routePrefetcher.value).forEach(::assertNotNull)

        activity.finish()
        main.pause().stop().destroy()
        assertNull(SDKNativeEngine.getSharedInstance())
        listOf(HereSDKManager.navigator, HereSDKManager.routingEngine, HereSDKManager.locationEngine, HereSDKManager.mapDownloader.value,
            HereSDKManager.mapUpdater.value).forEach(::assertNull)
        assertEquals(MapInit.START, HereSDKManager.mapInit.value)
    }
}
