package trucker.app.system

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Poi
import kotlinx.coroutines.runBlocking
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.feature.saved.domain.SavedUseCase
import trucker.feature.parking.availability.system.ParkingReportedView
import trucker.feature.guidance.system.GuidanceFragment
import trucker.stub.api.ApiStub

/** Parking availability under a truck parking's details: no updates at first (said in words, right under the report buttons); the driver's report (its buttons say how many spaces are free and have a height to tap) is stored and listed. In guidance, a stop beside a parking brings up the parking status prompt; its close ring fills as its time runs out. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // HereSDKManager, one object per class run, starts its location engine on the first app's permission grant: the test that needs it runs first
class StartParkingAvailabilityTest {
    companion object {
        private lateinit var api: ApiStub
        @BeforeClass @JvmStatic fun startApi() { api = ApiStub.start(0); System.setProperty("trucker.api.url", api.apiUrl()) }
        @AfterClass @JvmStatic fun stopApi() { api.stop(); System.clearProperty("trucker.api.url") }
    }

    @After fun tearDown() = resetMapEngine()

    @Test
    fun aParkingReportIsStoredAndListed() {
        val app = StartedApp()
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val depot = Poi.Header(Poi.Id("park-1"), "Lot 9", Coordinate(Latitude(41.88), Longitude(-87.63)), emptyList(), null, null, null, "parking")
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(depot), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        val parking = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.childFragmentManager.findFragmentById(R.id.parking_availability)!!.requireView() }
        app.waitFor("the parking shows no updates yet") { parking().isShown && parking().requireViewById<TextView>(R.id.parking_availability_no_updates).let { it.isShown && it.text.isNotBlank() } }
        app.waitFor("the status buttons have a height to tap") { parking().requireViewById<View>(R.id.parking_availability_second).height > 0 }
        // the report buttons say how many spaces are free, in the order of ParkingStatus
        assertEquals(listOf("No free spaces", "1+ free spaces", "5+ free spaces", "10+ free spaces", "20+ free spaces"),
            listOf(R.id.parking_availability_first, R.id.parking_availability_second, R.id.parking_availability_third, R.id.parking_availability_fourth, R.id.parking_availability_fifth).map { parking().requireViewById<ParkingReportedView>(it).text })
        // the words follow the report buttons, no room kept for status rows not there
        assertEquals(parking().requireViewById<View>(R.id.parking_availability_fifth).bottom, parking().requireViewById<View>(R.id.parking_availability_no_updates).top)

        parking().requireViewById<View>(R.id.parking_availability_second).performClick()
        app.waitFor("the report is listed") { parking().requireViewById<View>(R.id.parking_status_first).visibility == View.VISIBLE && !parking().requireViewById<View>(R.id.parking_availability_no_updates).isShown }
    }

    /** Guided out of Des Moines, the truck drives up to Prairie Truck Plaza (a parking the web API lists) and stops there: 15 s later the parking status prompt asks how many spaces are free. The app and the prompt. */
    private fun stopBesideThePlaza(): Pair<StartedApp, View> {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        runBlocking { get<PoiResourcesRepository>(PoiResourcesRepository::class.java).doPoiUpdate() } // the POI update job's work
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(41.6005, -93.6091), Coordinate.fromDoubles(41.6244, -93.2544))
        app.waitFor("guidance started") { guided.value != null }
        val plaza = GeoCoordinates(41.6005, -93.6091)
        app.fix(plaza)
        app.idle()
        app.fix(plaza, speed = 0f)

        app.at(R.id.parkingStatusUpdateFragment)
        val prompt = app.dialog()
        app.waitFor("the prompt asks how many spaces are free") { prompt.isShown && prompt.requireViewById<ParkingReportedView>(R.id.parking_status_update_third).text == "5+ free spaces" }
        return app to prompt
    }

    /** The truck stops beside Prairie Truck Plaza; a tap on "5+ free spaces" in the prompt sends the report: the prompt closes and guidance tells of the report. */
    @Test
    fun aGuidedStopBesideAParkingOpensTheStatusPrompt() {
        val (app, prompt) = stopBesideThePlaza()
        prompt.requireViewById<View>(R.id.parking_status_update_third).performClick()
        app.at(R.id.guidanceFragment)
        val alert = { app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager.findFragmentById(R.id.guidance_alert_container)!!.requireView() }
        app.waitFor("guidance tells of the report") { alert().isShown && ArrayList<View>().also { alert().findViewsWithText(it, app.activity.getString(R.string.guidance_alert_user_report_created), View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
    }

    /** The truck stops beside Prairie Truck Plaza and the prompt is left alone: its close ring counts (not spins) and fills as the prompt's time runs out, then the prompt closes by itself. */
    @Test
    fun aGuidedStopBesideAParkingLeftAloneFillsThePromptsRing() {
        val (app, prompt) = stopBesideThePlaza()
        val ring = prompt.requireViewById<ProgressBar>(R.id.parking_status_update_close)
        assertTrue("the ring counts from near empty: ${ring.progress} of ${ring.max}", ring.isShown && !ring.isIndeterminate && ring.progress < ring.max / 2)
        app.waitFor("the ring fills as the prompt's time runs out") { ring.progress >= ring.max - 1 }
        app.at(R.id.guidanceFragment)
    }
}
