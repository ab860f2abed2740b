/*
 * Checks the route calculation screen inside the started app. A shared helper saves two waypoints,
 * makes the map and routing engines ready, presses Calculate on route definition and returns once
 * the progress stage shows. One test follows the found route into route selection and back, and
 * another presses the toolbar's navigation button. A further test cuts the network before
 * Calculate, checks the no-connectivity failure, restores Wi-Fi and calculates again. The
 * truck-unsafe test skips route definition: it hands a fallback request straight to the repository
 * and opens the screen by navigation.
 */
package trucker.app.system

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.place.model.Place
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType
import trucker.feature.route.definition.di.RouteDefinitionModuleKt
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.CalculateEffect
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.Row
import trucker.feature.route.definition.system.RouteDefinitionFragment

/** Route definition's Calculate opens the calculation screen: its progress (with its placeholder), then the route to select (route selection opens, and back from it returns to route definition); with the network off, its failure (with its placeholder, in another colour than the found route's), and once the network is back a second Calculate from route definition calculates the route; the toolbar's back button goes back as Back does. */
@RunWith(RobolectricTestRunner::class)
class StartRouteCalculationTest {
    /**
     * Teardown goes through resetMapEngine, since every test here creates a shared SDK engine and
     * sets a routing engine on HereSDKManager.
     */
    @After fun tearDown() = resetMapEngine()

    /**
     * Builds a POI waypoint whose description holds only a Place with the given title. The Place's
     * other two fields and the description's first field are null.
     */
    private fun waypoint(title: String, lat: Double, lon: Double) =
        Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    /** The started app on route definition with two waypoints and the map engine up; Calculate there, once the calculation screen shows its progress. */
    private fun calculationFromTheStart(beforeCalculate: () -> Unit = {}): StartedApp {
        val app = StartedApp(240_000)
        // loadKoinModules adds the route definition module to the Koin context that is already
        // running, on top of whatever StartedApp registered.
        loadKoinModules(RouteDefinitionModuleKt.routeDefinitionModule)
        val host = app.host
        // The shared SDKNativeEngine is created with key-secret authentication before
        // RoutingEngine is constructed, because the no-argument RoutingEngine constructor uses the
        // shared instance.
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // The wait holds until a RouteDefinitionFragment has a view and its state's calculate
        // effect is StartCalculation. Only then is Calculate pressed.
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Yard", 39.10, -84.51)))
        app.waitFor("a calculation to start") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null && it.viewModel.states.value.calculateEffect is CalculateEffect.StartCalculation } }
        // This hook runs once route definition is ready but before the press. The no-network test
        // uses it to cut the connection, so that the very first calculation fails.
        beforeCalculate()
        app.screen().findViewById<View>(R.id.calculate_route)!!.performClick()
        // the checking stages hold for three seconds of the screen's clock, so they are looked for as soon as it opens
        app.waitFor("the calculation's progress") {
            // All three conditions must hold together: the controller is on the calculation
            // screen, the progress view is shown, and the title is the calculating title.
            host.navController.currentDestination?.id == R.id.routeCalculationFragment && app.screen().findViewById<View>(R.id.route_calculation_progress)?.isShown == true &&
                app.screen().findViewById<TextView>(R.id.route_calculation_title)!!.text == app.activity.getString(R.string.route_calculation_title)
        }
        // This check runs just after the wait, while progress still shows. A null drawable means
        // the placeholder image was not set.
        assertNotNull("the progress's placeholder", app.screen().findViewById<ImageView>(R.id.animation_view)!!.drawable)
        return app
    }

    @Test
    fun calculateShowsTheRouteToSelect() {
        val app = calculationFromTheStart()
        fun view(id: Int): View = app.screen().findViewById<View>(id)!!
        // This check runs right after the helper returns, while progress is still showing, so
        // Select must still be hidden.
        assertFalse("no Select route while calculating", view(R.id.select_route_button_calculation_failed).isShown)
        // The found-route state is recognised by three views at once: Select shown, progress
        // hidden and the error hidden.
        app.waitFor("the route to select") { view(R.id.select_route_button_calculation_failed).isShown && !view(R.id.route_calculation_progress).isShown && !view(R.id.error).isShown }
        // Every detail row under the found route must be hidden here, so none of them leaves an
        // empty line.
        assertTrue("no blank rows under the found route", listOf(R.id.route_is_not_safe_label, R.id.restricted_roads, R.id.toll_routes, R.id.tunnels, R.id.highways, R.id.unpaved).none { view(it).isShown })
        view(R.id.select_route_button_calculation_failed).performClick()
        app.at(R.id.routeSelectionFragment)
        // back from the route to select leads to route definition, not to the finished calculation
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        // The destination is read after one idle, once the back navigation has settled. It must be
        // route definition, not the calculation screen that opened route selection.
        assertEquals(R.id.routeDefinitionFragment, app.host.navController.currentDestination?.id)
    }

    @Test
    fun aRouteNotSafeForTrucksIsOfferedInThoseWords() {
        // This test starts StartedApp directly, without calculationFromTheStart and without
        // loading the route definition module.
        val app = StartedApp(240_000)
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // the route found only on the truck-unsafe fallback
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Yard", 39.10, -84.51)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.TRUCK_UNSAFE, emptyList(), null))
        // The fastest-route request with ErrorFallback.TRUCK_UNSAFE is handed to the repository
        // implementation before the screen is opened by navigation. The screen then shows what
        // that calculation produced.
        app.host.navController.navigate(R.id.routeCalculationFragment)
        // A lambda is used so the button is looked up again on each call, because it may not exist
        // yet when the screen first opens.
        val select = { app.screen().findViewById<TextView>(R.id.select_route_button_calculation_failed) }
        // The wait passes only when Select is shown and carries the truck-unsafe wording, not the
        // ordinary select text.
        app.waitFor("the route offered as not safe for trucks") { select()?.isShown == true && select()!!.text.toString() == app.activity.getString(R.string.route_calculation_select_truck_unsafe_route) }
        app.tap(select()!!)
        app.at(R.id.routeSelectionFragment)
    }

    @Test
    fun theToolbarsBackButtonGoesBackAsTheSystemBackDoes() {
        val app = calculationFromTheStart()
        val toolbar = app.screen().findViewById<Toolbar>(R.id.toolbar)!!
        // The back button is found as the toolbar's single ImageButton child. single() throws if
        // the toolbar has none or more than one.
        val back = (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single()
        // Besides being shown, the button must have a positive width, so a button laid out at zero
        // width fails.
        assertTrue("the toolbar's back button", toolbar.navigationIcon != null && back.isShown && back.width > 0)
        back.performClick()
        app.at(R.id.routeDefinitionFragment)
    }

    @Test
    fun withoutNetworkTheCalculationFailsAndASecondCalculateWithItBackCalculates() {
        // no network: the online routing answers OFFLINE, and the screen shows the failure with nothing to select and no Restart
        val app = calculationFromTheStart {
            // Clearing the active network on the shadow ConnectivityManager inside beforeCalculate
            // means the first Calculate already runs with no network.
            shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        }
        fun view(id: Int): View = app.screen().findViewById<View>(id)!!
        val noConnectivity = app.activity.getString(R.string.route_calculation_error_no_connectivity)
        // The failure state is the error view shown with the no-connectivity text, while Select
        // and Restart both stay hidden.
        app.waitFor("the failure") { view(R.id.error).isShown && (view(R.id.error) as TextView).text == noConnectivity && !view(R.id.select_route_button_calculation_failed).isShown && !view(R.id.restart).isShown }
        assertNotNull("the failure's placeholder", (view(R.id.failed_animation_view) as ImageView).drawable)
        // The failure image's default tint colour is kept for the final comparison. If the image
        // has no tint list, this value is null.
        val failureTint = (view(R.id.failed_animation_view) as ImageView).imageTintList?.defaultColor

        // the network back, back on route definition its Calculate calculates again: the route to select
        shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Wi-Fi is restored as a connected network before Back is pressed, so the second Calculate
        // sees a network. Back from the failure must land on route definition.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.routeDefinitionFragment)
        // After returning, Calculate is pressed only once it is enabled again.
        app.waitFor("Calculate offered again") { view(R.id.calculate_route).isEnabled }
        view(R.id.calculate_route).performClick()
        app.waitFor("the route to select") { app.host.navController.currentDestination?.id == R.id.routeCalculationFragment && view(R.id.select_route_button_calculation_failed).isShown && !view(R.id.route_calculation_progress).isShown && !view(R.id.error).isShown }
        // The two default tint colours must differ. If both images had no tint, both values would
        // be null and equal, and this assertion would fail.
        assertNotEquals("the found route's placeholder in the failure's colour", failureTint, (view(R.id.failed_animation_view) as ImageView).imageTintList?.defaultColor)
    }
}
