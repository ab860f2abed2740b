/*
 * Tests the guidance alert banner and the route warnings list with the app's full Koin modules. An
 * ApiStub serves the API, and its URL is passed through a system property set before the modules
 * start. One test feeds locations into HereSDKManager's listener and reads the banner fragment's
 * child views. A second triggers a reported weigh station status through the repository's update
 * flow and reads the view model. A third stores warnings and enabled kinds, then reads the sorted
 * rows. tearDown undoes all global state, because HereSDKManager's fields, the system property and
 * Koin outlive a single test.
 */
package trucker.feature.guidance.alert

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.truckersreport.hammer.R
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import trucker.feature.guidance.alert.system.GuidanceAlertFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.unit.model.Distance
import trucker.feature.guidance.alert.data.RouteWarningRepositoryImpl
import trucker.feature.guidance.alert.di.guidanceAlertModule
import trucker.feature.guidance.alert.domain.RouteWarningRepository
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.guidance.alert.presentation.GuidanceAlertViewModel
import trucker.feature.guidance.alert.presentation.RouteWarningViewModel
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository
import trucker.feature.route.warnings.model.RouteWarning
import trucker.feature.weigh.stations.data.WeighStationStatusReportedRepositoryImpl
import trucker.feature.weigh.stations.domain.WeighStationStatusReportedRepository
import trucker.stub.api.ApiStub

/** The guidance alert banner and route warnings list, from the app's modules and guidanceAlertModule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceAlertTest {
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)
    /**
     * The stub is started when the test instance is created, before setUp, so its URL is ready for
     * the system property.
     */
    private val stub = ApiStub.start(0)

    @Before fun setUp() {
        // The property is set before startKoin and cleared in tearDown, so no later test sees this
        // stub's address.
        System.setProperty("trucker.api.url", stub.apiUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Clearing first lets initializeApp create the default app again in every test; a second
        // default app in the same process would be rejected.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(coreModule, dataModule, domainModule, presentationModule, guidanceAlertModule)
        }
    }

    /**
     * locations is a global state on HereSDKManager. It is set back to null so a fix from this
     * test does not reach the next one.
     */
    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.api.url"); HereSDKManager.locations.value = null }

    @Test
    fun aWeighStationOfTheLocalPoisNearbyShowsTheBannerUntilClosed() {
        // the app's POI update stores the served POIs, weigh stations among them, in the local POI table
        assertTrue(runBlocking { get<PoiResourcesRepository>().updatePoi() })
        // A bare FragmentActivity with the banner in its content view. commitNow attaches the view
        // synchronously, so requireView works straight after.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val banner = GuidanceAlertFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, banner).commitNow()
        // The lambda calls requireView again on each use instead of caching it. Child 0 is read as
        // the icon, child 1 as the distance text and child 2 as the close button.
        val views = { banner.requireView() as ViewGroup }
        // the location engine reports a place ~500 m west of the served I-80 weigh station (41.652, -93.312)
        HereSDKManager.hereLocationListener.onLocationUpdated(Location(GeoCoordinates(41.652, -93.318)))
        // About 500 m is 500 / 1609.344 ≈ 0.31 mi, which the banner shows rounded to one decimal
        // as "0.3 mi". At latitude 41.652, 0.006° of longitude is ≈ 0.006 × 111.32 km × cos
        // 41.652° ≈ 0.50 km.
        waitFor("the banner shows the weigh station 0.3 mi ahead") { views().isVisible && (views().getChildAt(1) as TextView).text == "0.3 mi" }
        // createdFromResId identifies which drawable resource the icon was loaded from.
        assertEquals(R.drawable.alert_weigh_station, shadowOf((views().getChildAt(0) as ImageView).drawable).createdFromResId)

        // close ignores that station: the banner hides and stays hidden on the next fix ~170 m on
        views().getChildAt(2).performClick()
        // Hiding is checked synchronously right after the click, with no looper turn.
        assertFalse(views().isVisible)
        // A shift of 0.002° of longitude is ≈ 166 m east, leaving the station ≈ 333 m ahead. It is
        // still nearby, so the banner would show again if the close had not ignored it.
        HereSDKManager.hereLocationListener.onLocationUpdated(Location(GeoCoordinates(41.652, -93.316)))
        // About 2 s in total (20 × 100 ms of looper time plus real sleeps) gives any delayed
        // re-show a chance to happen before the final check.
        repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
        assertFalse(views().isVisible)
    }

    /**
     * Polls [condition] while draining 100 ms of main looper time per round. After 60 s it fails
     * with an AssertionError carrying [what].
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError(what)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(10)
        }
    }

    @Test
    fun aReportedWeighStationStatusShowsTheBannerAndCloseHidesIt() = runBlocking {
        val viewModel = get<GuidanceAlertViewModel>()
        (get<WeighStationStatusReportedRepository>() as WeighStationStatusReportedRepositoryImpl).updates.tryEmit(Unit)
        // first with a predicate skips earlier states and waits for the first one with the panel
        // shown, up to 5 s.
        val shown = withTimeout(5000) { viewModel.states.first { it.panelVisible } }
        assertEquals(GuidanceAlertViewModel.State.CloseEffect.CloseUserReport, shown.closeEffect)
        assertTrue(shown.closeVisible)
        assertEquals("Guidance alert user report created", shown.text)

        // close is given back the effect from the shown state; this test expects the
        // CloseUserReport effect to hide the panel.
        viewModel.close(shown.closeEffect)
        assertFalse(withTimeout(5000) { viewModel.states.first { !it.panelVisible } }.panelVisible)
    }

    @Test
    fun routeWarningsListKeepsEnabledKindsNearestFirstAndNoneWhenSwitchedOff() = runBlocking {
        // The implementation's update takes a kind and its warning directly, so no navigator is
        // needed.
        val warnings = get<RouteWarningRepository>() as RouteWarningRepositoryImpl
        warnings.update(RouteWarning.TOLL, GuidanceWarning.TollStopWarning(DistanceType.Ahead(Distance(800)), Distance(4200)))
        warnings.update(RouteWarning.DANGER_ZONE, GuidanceWarning.DangerZoneWarning(DistanceType.Ahead(Distance(300)), Distance(4700)))
        // A SCHOOL_ZONE entry is stored too. It is left out of the enabled set below, so it must
        // not appear in the rows.
        warnings.update(RouteWarning.SCHOOL_ZONE, GuidanceWarning.TollStopWarning(DistanceType.Reached.INSTANCE, Distance(4200)))
        // Only TOLL and DANGER_ZONE are enabled, which makes exactly two rows the expected count.
        get<RouteWarningsRepository>().store(setOf(RouteWarning.TOLL, RouteWarning.DANGER_ZONE))
        val viewModel = get<RouteWarningViewModel>()

        // Waits for a state with exactly two rows, the enabled kinds, up to 5 s.
        val rows = withTimeout(5000) { viewModel.states.first { it.rows.size == 2 } }.rows
        // Rows are nearest first: the danger zone at 300 m comes before the toll at 800 m, and
        // rows are matched by their label resource IDs.
        assertEquals(listOf(RouteWarning.DANGER_ZONE.label, RouteWarning.TOLL.label), rows.map { (it.text as trucker.library.text.model.Text.Resource).resId })
        // 300 m ≈ 0.186 mi is shown as "0.2 mi", and 800 m ≈ 0.497 mi as "0.5 mi".
        assertEquals(listOf("0.2 mi", "0.5 mi"), rows.map { it.distance }) // imperial until a unit system is stored

        // Switching the whole list off empties it, even though warnings and enabled kinds are
        // still stored.
        get<ShowRouteWarningsRepository>().store(false)
        assertTrue(withTimeout(5000) { viewModel.states.first { it.rows.isEmpty() } }.rows.isEmpty())
    }
}
