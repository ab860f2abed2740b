package trucker.app.system

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.truckersreport.hammer.R
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import trucker.feature.route.definition.system.WaypointDefinitionFragment
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.WaypointEntry
import com.here.sdk.core.GeoCoordinates
import kotlinx.coroutines.runBlocking
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.definition.system.RouteDefinitionFragment

/** Launch intents reaching the running app once the start is through: "open_jobs" (a job notification) opens the job list, a route app link route definition (also one shared from route selection), "open_chat" the chat (an empty one says so). */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // HereSDKManager, one object per class run, starts its location engine on the first app's permission grant: the test that needs it runs first
class StartDeepLinkTest {
    @After fun tearDown() = resetMapEngine()

    /** The EULA accepted and the tutorial skipped; the landing screen is left. */
    private fun passTheStart(app: StartedApp) {
        app.passTheStart()
        app.waitFor("the landing screen is left") { app.host.navController.currentDestination?.id != R.id.landingFragment }
    }

    @Test
    fun launchIntentsOpenTheirScreens() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        val app = StartedApp(180_000)
        val launch = app.controller
        val controller = app.host.navController
        passTheStart(app)

        launch.newIntent(Intent("open_jobs"))
        app.waitFor("the job list") { controller.currentDestination?.id == R.id.jobListFragment }
        assertEquals(R.id.jobListFragment, controller.currentDestination?.id)

        // a route app link: its coordinate becomes the route's waypoint, shown in route definition
        launch.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://truckapp.example/route/41.88,-87.63")))
        app.waitFor("route definition") { controller.currentDestination?.id == R.id.routeDefinitionFragment }
        assertEquals(R.id.routeDefinitionFragment, controller.currentDestination?.id)

        // "open_chat" (a chat message notification) opens that chat
        launch.newIntent(Intent("open_chat").putExtra("chatId", "c-1"))
        app.waitFor("the chat") { controller.currentDestination?.id == R.id.chatFragment }
        assertEquals(R.id.chatFragment, controller.currentDestination?.id)
        fun chatTexts() = app.screen().findViewById<RecyclerView>(R.id.chat)?.let { chat -> (0 until chat.childCount).mapNotNull { ((chat.getChildAt(it) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString() } }
        app.waitFor("the chat, with no messages, says so") { chatTexts() == listOf("No messages yet") }

        // a search link and shared text open the place search with their query and its results
        fun search() = app.host.childFragmentManager.fragments.firstOrNull { it is WaypointDefinitionFragment && it.view != null }?.requireView()
        fun searched(query: String, result: String) = controller.currentDestination?.id == R.id.waypointDefinitionFragment &&
            search()?.requireViewById<TextInputLayout>(R.id.query_waypoint_definition)?.editText?.text?.toString() == query &&
            search()!!.requireViewById<RecyclerView>(R.id.result_list_waypoint_definition).let { list -> (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.item_title)?.text == result } }
        launch.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://truckapp.example/search/Windy%20City")))
        app.waitFor("the place search for the link's query") { searched("Windy City", "Windy City Fuel") }
        launch.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Peach State"))
        app.waitFor("the place search for the shared text") { searched("Peach State", "Peach State Truck Stop") }
    }

    /** Route selection's Share on a calculated route sends a link naming its waypoints in order; that link, viewed in the app, sets up the same places in route definition. */
    @Test
    fun aSharedRouteLinkSetsUpTheSameRoute() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET)
        val app = StartedApp(180_000)
        passTheStart(app)
        SDKNativeEngine.makeSharedInstance(application, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        val from = Coordinate.fromDoubles(41.88, -87.63)
        val to = Coordinate.fromDoubles(39.10, -84.51)
        app.openRouteSelection(from, to)
        app.at(R.id.routeSelectionFragment)
        app.waitFor("the route summary offers Start") { app.activity.findViewById<View>(R.id.route_panel_start)?.isShown == true }
        shadowOf(application).clearNextStartedActivities()
        app.screen().requireViewById<View>(R.id.btnShare).performClick()
        val link = shadowOf(application).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("https://truckapp.example/route/41.88000,-87.63000/39.10000,-84.51000", link)

        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        app.at(R.id.routeDefinitionFragment)
        val entries = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        app.waitFor("route definition holds the link's places in order") { entries.value.map { (it as? WaypointEntry.Valid.Real)?.waypoint?.originalCoordinate } == listOf(from, to) }
    }

    /** A route ending at my location (reversed in route definition), shared from route selection, comes back from its link as the same places in the same order, my location at the fix's coordinates. */
    @Test
    fun aSharedRouteEndingAtMyLocationComesBackInTheSameOrder() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        passTheStart(app)
        app.waitFor("the location engine runs") { HereSDKManager.locationEngine?.isStarted == true }
        app.fix(GeoCoordinates(34.99, -106.05)) // Moriarty NM
        val (here, tucumcari, amarillo) = listOf(34.99 to -106.05, 35.1717 to -103.725, 35.222 to -101.8313).map { (lat, lon) -> Coordinate.fromDoubles(lat, lon) }
        runBlocking { get<RouteDefinitionUseCase.SetDefaults>(RouteDefinitionUseCase.SetDefaults::class.java)(listOf(WaypointEntry.Valid.CurrentLocation) + listOf(tucumcari, amarillo).map { WaypointEntry.Valid.Real(Waypoint(null, it, WaypointOrigin.POI)) }) }
        app.at(R.id.routeDefinitionFragment)
        val definition = app.host.childFragmentManager.fragments.filterIsInstance<RouteDefinitionFragment>().first()
        fun reverse() = (0 until definition.waypointList.childCount).firstNotNullOfOrNull { definition.waypointList.getChildAt(it).findViewById<View>(R.id.reverse) }
        app.waitFor("Reverse is offered") { reverse()?.isShown == true }
        reverse()!!.performClick()
        val entries = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        app.waitFor("my location is the destination") { entries.value.lastOrNull() == WaypointEntry.Valid.CurrentLocation }
        definition.requireView().requireViewById<View>(R.id.calculate_route).performClick()
        val select = { app.screen().findViewById<View>(R.id.select_route_button_calculation_failed) }
        app.waitFor("the route to select") { app.host.navController.currentDestination?.id == R.id.routeCalculationFragment && select()?.isShown == true }
        select()!!.performClick()
        app.at(R.id.routeSelectionFragment)
        shadowOf(application).clearNextStartedActivities()
        app.screen().requireViewById<View>(R.id.btnShare).performClick()
        val link = shadowOf(application).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)

        entries.value = emptyList() // opened where no route is being defined (a link leaves one as it is), as on the receiver's phone
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        app.waitFor("route definition holds the link's places in order") { entries.value.map { (it as? WaypointEntry.Valid.Real)?.waypoint?.originalCoordinate } == listOf(amarillo, tucumcari, here) }
    }
}
