/*
 * Launches the app with only the internet permission granted and passes the start. It then checks
 * that HereSDKManager's shared engine and its holders are filled once the start is through. After
 * the activity is finished and taken through its lifecycle to destroy, it checks that they are
 * emptied and the init state is back to START.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.SDKNativeEngine
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit

/** The map engine's life: built with every component during the start, torn down when the main screen finishes. */
@RunWith(RobolectricTestRunner::class)
class StartHereEngineTest {
    /**
     * Koin is stopped after each test so the next Robolectric run can start a fresh Koin context.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun theEngineIsBuiltDuringTheStartAndDisposedWhenTheMainScreenFinishes() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        val app = StartedApp(180_000)
        val activity = app.activity
        val controller = app.host.navController
        app.passTheStart()
        // Both conditions are needed: leaving the landing destination and a non-null map updater.
        // Together they make the assertions below read the holders only once the start has filled
        // them.
        app.waitFor("the start is through with the map updater") { controller.currentDestination?.id != R.id.landingFragment && HereSDKManager.mapUpdater.value != null }
        assertEquals(MapInit.FINISH, HereSDKManager.mapInit.value)
        assertNotNull(SDKNativeEngine.getSharedInstance())
        listOf(HereSDKManager.navigator, HereSDKManager.visualNavigator, HereSDKManager.locationEngine, HereSDKManager.routingEngine,
            HereSDKManager.offlineRoutingEngine, HereSDKManager.dynamicRoutingEngine, HereSDKManager.mapDownloader.value,
            HereSDKManager.routePrefetcher.value).forEach(::assertNotNull)

        activity.finish()
        // Under Robolectric, finish() alone does not destroy the activity. Driving the controller
        // through pause, stop and destroy runs those callbacks, so the null checks must come after
        // this line.
        app.controller.pause().stop().destroy()
        assertNull(SDKNativeEngine.getSharedInstance())
        listOf(HereSDKManager.navigator, HereSDKManager.routingEngine, HereSDKManager.locationEngine, HereSDKManager.mapDownloader.value,
            HereSDKManager.mapUpdater.value).forEach(::assertNull)
        assertEquals(MapInit.START, HereSDKManager.mapInit.value)
    }
}
