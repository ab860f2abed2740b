package trucker.app.system

import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import kotlinx.coroutines.runBlocking
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.feature.saved.domain.SavedUseCase
import trucker.feature.parking.availability.system.ParkingReportedView

/** Parking availability under a truck parking's details: no updates at first (said in words, right under the report buttons); the driver's report (its buttons say how many spaces are free and have a height to tap) is stored and listed. */
@RunWith(RobolectricTestRunner::class)
class StartParkingAvailabilityTest {
    @After fun tearDown() { stopKoin() }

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
}
