package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation

/** Explore's locate button locks the map on the device: it zooms in on the device and follows it as it moves; a pan releases the lock and brings the button back. */
@RunWith(RobolectricTestRunner::class)
class StartExploreLockLocationTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun theLocateButtonMakesTheMapFollowTheDeviceUntilAPan() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp()
        // the HERE map is up (Google Maps has no renderer on the JVM); the device is in Chicago
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.locations.value = Location(GeoCoordinates(41.88, -87.63))
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // the maps update prompt may open over Explore: its screen is found by type
        val explore = { app.host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }?.view }
        app.waitFor("Explore offers the locate button") { explore()?.findViewById<View>(R.id.lock_location)?.isShown == true }
        val locate = explore()!!.requireViewById<View>(R.id.lock_location)
        val mapView = (app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.childFragmentManager.findFragmentById(R.id.map) as TruckersMapFragment).mapViewValid!!
        fun mapAt(lat: Double, lon: Double) = mapView.camera.state.targetCoordinates.let { Math.abs(it.latitude - lat) < 1e-6 && Math.abs(it.longitude - lon) < 1e-6 }
        val outlook = { get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java)(Unit) to get<MapOutlookUseCase.LoadZoom>(MapOutlookUseCase.LoadZoom::class.java)(Unit).value }

        locate.performClick()
        app.waitFor("locked on the device at zoom 15, the button gone") { outlook() == Coordinate.fromDoubles(41.88, -87.63) to 15.0 && locate.visibility == View.INVISIBLE }
        HereSDKManager.locations.value = Location(GeoCoordinates(41.90, -87.70))
        app.waitFor("the map follows the device") { mapAt(41.90, -87.70) && outlook().first == Coordinate.fromDoubles(41.90, -87.70) }

        // a drag across the map pans it: the lock is released
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_MOVE to 220f, MotionEvent.ACTION_UP to 220f)
            .forEachIndexed { i, (action, at) -> mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, at, at, 0)) }
        app.waitFor("unlocked: the locate button is back") { locate.visibility == View.VISIBLE && !mapAt(41.90, -87.70) }
    }

    /** On a small phone (320 x 470) after the first start, the locate and hide-markers buttons lie on screen: a finger on each does its work. */
    @Test
    fun onASmallPhoneTheLocateAndHideMarkersButtonsTakeATap() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.passTheStart()
        app.at(R.id.notificationFragment)
        app.screen().requireViewById<View>(R.id.deny).performClick()
        val explore = { app.host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }?.view }
        app.waitFor("Explore offers the locate button") { explore()?.findViewById<View>(R.id.lock_location)?.isShown == true }
        app.waitFor("the location engine runs") { HereSDKManager.locationEngine?.isStarted == true }
        app.fix(GeoCoordinates(41.88, -87.63))
        val locate = explore()!!.requireViewById<View>(R.id.lock_location)
        val hide = explore()!!.requireViewById<View>(R.id.hide_markers)
        app.tap(locate)
        app.waitFor("locked on the device, the button gone") { locate.visibility == View.INVISIBLE }
        app.tap(hide)
        app.waitFor("the hide button pressed") { hide.alpha == 0.65f }
    }
}
