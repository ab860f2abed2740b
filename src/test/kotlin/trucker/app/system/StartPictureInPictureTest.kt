/*
 * Checks that pressing Home while guidance or heads-up is showing enters picture-in-picture, and
 * that the screen's controls hide there and show again when it leaves. A shared helper grants
 * location permissions, marks the device as supporting picture-in-picture and starts the map
 * engine. Each test then opens its screen and passes the controls it expects to a single extension
 * that drives both transitions. The mode-change callbacks are called by hand because the test
 * environment sends none.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.heads.up.system.HeadsUpFragment
import trucker.feature.landing.domain.LandingNavigation

/** Leaving the app (Home) while guiding or on heads-up puts the screen into a picture-in-picture window, which hides its controls; back from it they show again. */
@RunWith(RobolectricTestRunner::class)
class StartPictureInPictureTest {
    /**
     * Resets the map engine after each test, so the next app built in this JVM starts from a fresh
     * one.
     */
    @After fun tearDown() = resetMapEngine()

    private fun startedAppWithPictureInPicture(): StartedApp {
        // The permissions are granted before the app is built, so the app already has them when it
        // starts.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        // Without this system feature the activity is not expected to go into picture-in-picture
        // when the user leaves.
        shadowOf(app.activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        app.startMapEngine()
        return app
    }

    /** Home enters picture-in-picture and the system tells the activity so; then it leaves it again, as the system would. */
    private fun StartedApp.homeHidesAndReturnShows(controls: List<View>) {
        waitFor("the controls show") { controls.all { it.isShown } }
        assertFalse(activity.isInPictureInPictureMode)
        // Calls the user-leaving hint, which is what a Home press delivers to the activity.
        controller.userLeaving() // the home button
        waitFor("the screen goes on in picture-in-picture") { activity.isInPictureInPictureMode }
        // The activity's own mode callback has to run so its screens can react and hide the
        // controls.
        activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
        waitFor("picture-in-picture hides the controls") { controls.none { it.isShown } }
        // Sets the shadow's private mode flag back to false, since there is no public call for
        // leaving picture-in-picture.
        ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", false)
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        waitFor("back from picture-in-picture the controls show") { controls.all { it.isShown } }
    }

    @Test
    fun leavingDuringGuidanceEntersPictureInPicture() {
        val app = startedAppWithPictureInPicture()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        // Puts the location fix on the route's first vertex, so the truck sits at the start of the
        // guided route.
        app.fix(guided.value!!.raw.value.geometry.vertices.first())
        // A 200-pixel horizontal drag pans the map away from the truck, which makes Recenter
        // visible so it can be in the checked list.
        app.drag((screen.childFragmentManager.findFragmentById(R.id.guidance_map) as TruckersMapFragment).mapViewValid!!, 200f, 0f) // a pan: Recenter shows
        app.homeHidesAndReturnShows(listOf(R.id.map_settings, R.id.zoom_in, R.id.zoom_out, R.id.report, R.id.recenter, R.id.dashboard_container).map { screen.requireView().requireViewById(it) })
    }

    @Test
    fun leavingHeadsUpEntersPictureInPicture() {
        val app = startedAppWithPictureInPicture()
        // Marks map initialisation as finished directly, so heads-up can open without waiting on
        // map setup.
        HereSDKManager.mapInit.value = MapInit.FINISH
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        // Heads-up is opened the way a user would open it, through its button in the activity's
        // bottom navigation.
        app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.heads_up).performClick()
        app.at(R.id.headsUpFragment)
        val screen = app.host.childFragmentManager.fragments.first { it is HeadsUpFragment }
        app.homeHidesAndReturnShows(listOf(R.id.dashboard, R.id.speed).map { screen.requireView().requireViewById(it) })
    }
}
