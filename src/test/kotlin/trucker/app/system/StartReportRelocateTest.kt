package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.model.Coordinate
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel
import trucker.feature.place.refinement.system.PlaceRefinementFragment
import trucker.feature.report.management.domain.CurrentReportUseCase

/** "Change location" on a report opens place refinement at the report's spot; the point confirmed there becomes the report's location back on its detail. */
@RunWith(RobolectricTestRunner::class)
class StartReportRelocateTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aReportIsMovedToThePointPickedOnTheMap() {
        val app = StartedApp()
        app.openReportDetail()
        app.screen().requireViewById<View>(R.id.location_button).performClick()
        app.at(R.id.placeRefinementFragment)
        val refinement = app.host.childFragmentManager.primaryNavigationFragment as PlaceRefinementFragment
        // the screen's own view model: the driver moves the map a little
        @Suppress("UNCHECKED_CAST")
        val model = (PlaceRefinementFragment::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(refinement) as Lazy<PlaceRefinementViewModel>).value
        app.waitFor("the map opens on the report") { model.last().sourceCoordinate?.latitude == 41.88 }
        model.updateCameraState(CameraPosition(LatLng(41.89, -87.62), 18f, 0f, 0f))
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()

        app.at(R.id.reportDetailFragment)
        val current = get<CurrentReportUseCase.Load>(CurrentReportUseCase.Load::class.java)
        app.waitFor("the report has the new location") { (current(Unit) as RoutingQualityReport).location == Coordinate.fromDoubles(41.89, -87.62) }
        app.waitFor("saving is offered") { app.screen().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).isVisible }
        assertEquals("Elm Underpass", app.screen().requireViewById<TextView>(R.id.report_name).text)
    }
}
