/*
 * Runs the full app under StartedApp and checks that analytics events reach Firebase Analytics,
 * read from the library's "FA" lines in ShadowLog. Both tests call watchFirebaseAnalytics before
 * StartedApp; it grants the network-state permission, turns on FA's verbose logging and binds
 * AppMeasurementService. The first test registers a Play Store package whose referrer service
 * answers a fixed referrer, accepts the EULA, and waits for the referrer and for Explore's
 * DISCOVER_IN. The second makes a HERE engine and routing engine, saves two waypoints, taps
 * calculate, and follows the flow to route selection's summary. tearDown resets the map engine.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.gms.measurement.AppMeasurementService
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.routing.RoutingEngine
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.CalculateEffect
import trucker.feature.route.definition.system.RouteDefinitionFragment

/** Analytics from the start: once the EULA is signed the install referrer that the Play Store reports goes to Firebase Analytics, as does the event Explore logs when it opens; so do a route calculation's start and the opening of route selection's summary. */
@RunWith(RobolectricTestRunner::class)
class StartAnalyticsTest {
    /**
     * The second test sets a shared HERE engine and routing engine, which resetMapEngine clears
     * before the next test.
     */
    @After fun tearDown() = resetMapEngine()

    /** Firebase Analytics records into its debug log through the library's own measurement service declared in the manifest (Robolectric binds only services it is handed). */
    private fun watchFirebaseAnalytics(app: Application) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE) // a normal permission of the manifest, granted at install on a device
        // Makes Log.isLoggable answer true for FA at VERBOSE, so the library's event lines are
        // written for recorded() to find.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        // The binder comes from an AppMeasurementService that Robolectric builds and creates,
        // bound with the START action, so a bind to that component receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AppMeasurementService::class.java),
            Robolectric.buildService(AppMeasurementService::class.java).create().get().onBind(Intent("com.google.android.gms.measurement.START")))
    }

    /**
     * A line counts only when it has the FA tag, is an app-origin "Logging event" line and
     * contains what; callers end names with a comma, so one name cannot match as the prefix of a
     * longer one.
     */
    private fun recorded(what: String) = ShadowLog.getLogs().any { it.tag == "FA" && "Logging event: origin=app,name=" in it.msg && what in it.msg }

    @Test
    fun theInstallReferrerAndExploresEventReachFirebaseAnalytics() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        watchFirebaseAnalytics(app)
        // a Play Store that installed the app from a campaign link: its referrer service answers the referrer
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = store.packageName; longVersionCode = 80837300 })
        // The store's package, service and intent filter are registered so that the referrer
        // action's intent resolves to the store component.
        shadowOf(app.packageManager).addServiceIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Binding that intent to the store component hands back this stub, whose answer carries
        // the referrer under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store), store, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = bundleOf("install_referrer" to "utm_source=fleet&utm_medium=card")
        })

        // Waits allow 120 000 ms, since the EULA and the Firebase calls come after the whole
        // start.
        val started = StartedApp(120_000)
        started.waitFor("the EULA shows") { started.activity.requireViewById<View>(R.id.eula).isShown }
        started.activity.requireViewById<View>(R.id.eula_accept).performClick()
        // The referrer must appear as the value of the install_referrer parameter, and only after
        // the EULA is accepted.
        started.waitFor("the install referrer reaches Firebase Analytics") { recorded("install_referrer=utm_source=fleet&utm_medium=card") }
        // a screen event: Explore opening is logged through the analytics use case's processor for it
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        started.waitFor("Explore's screen event reaches Firebase Analytics") { recorded("name=DISCOVER_IN,") }
    }

    @Test
    fun aRouteCalculationsStartAndTheSummarysOpeningReachFirebaseAnalytics() {
        watchFirebaseAnalytics(ApplicationProvider.getApplicationContext())
        // A longer deadline, since this test passes the start, waits for a calculation and then
        // opens route selection.
        val app = StartedApp(240_000)
        app.passTheStart()
        // The shared SDK engine is made first, as RoutingEngine() is built on it.
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        // Marks the map as ready in HereSDKManager's shared state, for code that waits on mapInit.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(Waypoint(null, Coordinate.fromDoubles(41.88, -87.63), WaypointOrigin.POI), Waypoint(null, Coordinate.fromDoubles(39.10, -84.51), WaypointOrigin.POI)))
        // Waits for a RouteDefinitionFragment whose view exists and whose state is
        // StartCalculation, so the tap on calculate_route is not lost.
        app.waitFor("a calculation to start") { app.host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null && it.viewModel.states.value.calculateEffect is CalculateEffect.StartCalculation } }
        app.screen().findViewById<View>(R.id.calculate_route)!!.performClick()
        app.waitFor("the calculation's start reaches Firebase Analytics") { recorded("name=ROUTE_CALCULATION_STARTED,") }
        app.waitFor("the route to select") { app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)?.isShown == true }
        // This button leads to routeSelectionFragment, as the next line asserts.
        app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)!!.performClick()
        app.at(R.id.routeSelectionFragment)
        // Tapping the pull icon opens the summary, whose opening should log RO_OPEN.
        app.activity.requireViewById<View>(R.id.route_panel_pull_icon_holder).performClick()
        app.waitFor("the summary's opening reaches Firebase Analytics") { recorded("name=RO_OPEN,") }
    }
}
