/*
 * Checks the far-from-start warning from both ends. First, the use case opens it on the main
 * graph; then the dialog's accept button replaces the route's first waypoint with the current
 * location. The navigation half uses a NavHostController with recording navigators and a start
 * destination of route selection, registered through the activity queue. The dialog half shows
 * FarFromStartDescriptionFragment in a separate activity. The waypoint repository comes from Koin,
 * so the list written before the click is the one the accept handler rewrites.
 */
package trucker.feature.route.selection

import android.app.Application
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.system.FarFromStartDescriptionFragment
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import java.lang.ref.WeakReference

/** Records destinations without creating their fragments (as NavigationTest does). */
private class FarRecordingNavigator(private val kind: String) : Navigator<NavDestination>() {
    /**
     * Destinations are plain NavDestination objects named after the navigator, so no fragment is
     * created when the graph navigates.
     */
    override fun createDestination() = NavDestination(kind)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FarFromStartDescriptionTest {
    /**
     * Only Firebase and Koin are prepared here; this test calculates no route and sets up no HERE
     * engine.
     */
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule, routeSelectionModule) }
    }

    /**
     * Stopping Koin lets the next test's startKoin run; starting it while it is already running
     * throws.
     */
    @After fun tearDown() { stopKoin() }

    /** Waits (up to 90 s of wall clock, idling the main looper) until the condition holds. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        // Idles the main looper, checks, then sleeps 20 ms until the condition holds or 90 000 ms
        // pass. It returns the final check so the caller's assertTrue fails rather than hangs.
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); if (condition()) return true; Thread.sleep(20) }
        return condition()
    }

    @Test
    fun theWarningOpensFromTheSelectionAndAcceptingStartsTheRouteHere() {
        val navigationActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navigationActivity.setContentView(FrameLayout(navigationActivity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        navigationActivity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val controller = host.navController as NavHostController
        for (name in listOf("fragment", "dialog")) controller.navigatorProvider.addNavigator(name, FarRecordingNavigator(name))
        // The start destination is overridden to route selection, so the warning is opened from
        // there without a separate navigate call.
        controller.graph = controller.navInflater.inflate(R.navigation.main_graph).apply { setStartDestination(R.id.routeSelectionFragment) }
        get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityStart(WeakReference(navigationActivity)))
        val queue = get<ActivityQueue>(ActivityQueue::class.java)
        // Asserted here, so a queue that never took the activity fails at this point and not later
        // as a missing navigation.
        assertTrue(waitFor { queue.currentActivity.get() === navigationActivity && queue.queue.isEmpty() })

        // The open request reaches the recording controller through the activity queue, hence the
        // wait on its current destination.
        get<GuidanceStartRestrictionUseCase.OpenFarFromStartDescription>(GuidanceStartRestrictionUseCase.OpenFarFromStartDescription::class.java).invoke(Unit)
        assertTrue(waitFor { controller.currentDestination?.id == R.id.farFromStartDescriptionFragment })

        // values is written directly, so the accept handler sees exactly these two real entries.
        val waypoints = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        val destination = WaypointEntry.Valid.Real(Waypoint(null, Coordinate(Latitude(52.41), Longitude(16.93)), WaypointOrigin.POI))
        // Worked case: [Real origin (52.23, 21.01), destination] should become [CurrentLocation,
        // destination]. Only the first entry is replaced, and the destination object stays equal.
        waypoints.value = listOf(WaypointEntry.Valid.Real(Waypoint(null, Coordinate(Latitude(52.23), Longitude(21.01)), WaypointOrigin.POI)), destination)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Trucker)
        // The tag "far" allows a later lookup, because show() commits asynchronously and the
        // fragment's view is not ready at once.
        FarFromStartDescriptionFragment().show(activity.supportFragmentManager, "far")
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("far")?.view?.findViewById<Button>(R.id.accept) != null })
        // requireView and the !! on the button make a missing view fail here instead of silently
        // skipping the click.
        activity.supportFragmentManager.findFragmentByTag("far")!!.requireView().findViewById<Button>(R.id.accept)!!.performClick()
        // The route starts from the current location instead of its far start
        assertTrue(waitFor { waypoints.value.firstOrNull() == WaypointEntry.Valid.CurrentLocation })
        // The first-entry wait alone would pass if the destination were dropped or changed, so the
        // whole list is compared.
        assertEquals(listOf(WaypointEntry.Valid.CurrentLocation, destination), waypoints.value)
    }
}
