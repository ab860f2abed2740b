/*
 * Opens a weigh station's details through the app's own navigation, following Saved, then the
 * favourites list, then the stored POI detail. The test then files an "open" report through the
 * status update dialog. Nested fragment managers are walked on each read to reach the weigh
 * station status view, because those fragments may be replaced as the screen updates. The static
 * location set for the test is cleared afterwards, along with Koin.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A weigh station's details without reports offer a status update, right at the section's top; the update dialog (its Close reading Close) stores the driver's report with "open", closes, and the details list it, reported "Just now". */
@RunWith(RobolectricTestRunner::class)
class StartWeighStationReportTest {
    /**
     * HereSDKManager.locations is static and set by the test, so it is cleared to keep the
     * location from reaching later tests.
     */
    @After fun tearDown() {
        HereSDKManager.locations.value = null
        stopKoin()
    }

    @Test
    fun aReportedStatusIsListedUnderTheStation() {
        // Both location permissions are granted before the start, since Robolectric grants none
        // itself.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp()
        // The host's primary navigation fragment is the current destination's fragment; as a local
        // function it is looked up again on every call.
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        // The user is authorised before the station is opened.
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        // The driver's location is set to the station's own coordinates.
        HereSDKManager.locations.value = Location(GeoCoordinates(41.88, -87.63))
        val station = Poi.Header(Poi.Id("ws-9"), "I-80 scale", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, "weigh_station")
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        // The detail is stored before navigateToPoiDetail, so the detail screen finds the station
        // when it opens; OVERVIEW_FAVORITE matches the favourites list it is opened from.
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(station), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        // Goes from the current screen through the poi_detail fragment to the weigh_station_status
        // fragment; the lambda resolves the chain afresh on each call.
        val status = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.childFragmentManager.findFragmentById(R.id.weigh_station_status)!!.requireView() }
        app.waitFor("the station offers a status update") { status().isShown && status().requireViewById<View>(R.id.weight_station_change_status).isShown }
        // A top of 0 places the change-status button at its parent's first pixel, with no rows
        // laid out above it.
        assertEquals(0, status().requireViewById<View>(R.id.weight_station_change_status).top) // no blank status rows above it

        status().requireViewById<View>(R.id.weight_station_change_status).performClick()
        app.at(R.id.weighStationStatusUpdateFragment)
        assertEquals("Close", app.dialog().requireViewById<TextView>(R.id.passed_weigh_station_close).text.toString())
        app.dialog().requireViewById<View>(R.id.passed_weigh_station_open).performClick()
        app.at(R.id.poiOverviewFragment)
        // After the report, the first status row reads OPEN and the change-status button no longer
        // shows.
        app.waitFor("the report is listed") { status().requireViewById<TextView>(R.id.weight_station_status_1).text == "OPEN" && !status().requireViewById<View>(R.id.weight_station_change_status).isShown }
        // The first row's time reads "Just now" for a report filed moments before.
        assertEquals("Just now", status().requireViewById<TextView>(R.id.weight_station_time_1).text.toString())
    }
}
