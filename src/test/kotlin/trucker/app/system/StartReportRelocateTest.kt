package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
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
import trucker.feature.report.management.domain.CurrentReportUseCase

/** "Change location" on a report opens place refinement at the report's spot; the map is dragged and the point confirmed there becomes the report's location back on its detail, each time it is moved; left with Back, it stays. */
@RunWith(RobolectricTestRunner::class)
class StartReportRelocateTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aReportIsMovedToThePointPickedOnTheMap() {
        val app = StartedApp()
        app.openReportDetail()
        app.screen().requireViewById<View>(R.id.location_button).performClick()
        app.at(R.id.placeRefinementFragment)
        app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()

        app.at(R.id.reportDetailFragment)
        val current = get<CurrentReportUseCase.Load>(CurrentReportUseCase.Load::class.java)
        app.waitFor("the report has the new location") { (current(Unit) as RoutingQualityReport).location.isOneTileEastOf(41.88, -87.63) }
        app.waitFor("saving is offered") { app.screen().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).isVisible }
        assertEquals("Elm Underpass", app.screen().requireViewById<TextView>(R.id.report_name).text)

        // relocated a second time, the report takes the point picked this time
        app.screen().requireViewById<View>(R.id.location_button).performClick()
        app.at(R.id.placeRefinementFragment)
        val first = app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()
        app.at(R.id.reportDetailFragment)
        app.waitFor("the report has the second point") { (current(Unit) as RoutingQualityReport).location.isOneTileEastOf(first.latitude, first.longitude) }
        val second = (current(Unit) as RoutingQualityReport).location

        // a third time, left with Back, leaves it there
        app.screen().requireViewById<View>(R.id.location_button).performClick()
        app.at(R.id.placeRefinementFragment)
        app.dragRefinementMapOneTileLeft()
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.reportDetailFragment)
        assertEquals(second, (current(Unit) as RoutingQualityReport).location)
    }
}
