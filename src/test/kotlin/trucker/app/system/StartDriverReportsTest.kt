/*
 * Starts the app, signs the user in, sends one routing report through RouteReportRepository, and
 * then opens the Saved tab from Navigation. It taps the row at adapter position 2 and checks the
 * toolbar title on each screen. On the reports list it waits until the report's name shows in the
 * first row and the empty-list text is hidden. Sign-in comes before the send, so the report is
 * sent as the signed-in driver.
 */
package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZonedDateTime
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityReport
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** "My reports" from the saved screen's row is titled as its row and lists the driver's routing report kept in the Firestore stand-in, by its place. */
@RunWith(RobolectricTestRunner::class)
class StartDriverReportsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theSavedScreensReportsRowListsTheDriversReports() {
        val app = StartedApp()
        // Lets the start-up work settle before Koin dependencies are used.
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        // Only the name "Elm Underpass" is checked later: it is the text the reports list shows in
        // its row.
        get<RouteReportRepository>(RouteReportRepository::class.java).send(RoutingQualityReport(RoutingQualityReport.Id("report_9"), ZonedDateTime.now(),
            NewReportTypes.MAP_OR_ROUTING_ISSUE, "wrong-height", "Elm Underpass", "", Coordinate.fromDoubles(41.88, -87.63), emptyList()))
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        assertEquals("Saved", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString()) // named as its tab
        val saved = app.screen().requireViewById<RecyclerView>(R.id.saved)
        // Rows are bound only after layout, so the test waits until a holder exists at position 2
        // before clicking it.
        app.waitFor("the saved screen lists its rows") { saved.findViewHolderForAdapterPosition(2) != null }
        saved.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        app.at(R.id.driversReportsFragment)
        assertEquals("Drivers reports", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString()) // named as the saved screen's row
        val reports = app.screen().requireViewById<RecyclerView>(R.id.reports_list)
        // Both conditions must hold in the same pass: the report's row is bound, and the
        // empty-list text is gone.
        app.waitFor("the report is listed by its place") {
            reports.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.report_name)?.text == "Elm Underpass" &&
                app.screen().requireViewById<View>(R.id.reports_empty_list).visibility == View.GONE
        }
        // Read even though the view is GONE: the text is set whether or not it shows.
        assertEquals("No reports yet", app.screen().requireViewById<TextView>(R.id.reports_empty_list).text.toString()) // its words, shown with no report
    }
}
