package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A point picked on Explore reported as a routing issue: the new report's type, then its issue (listed under its own label), sends the report for that point, Explore thanks the driver in words, and closing the thanks leaves no report dialog behind and Explore out of the picker; a second report goes the same way. */
@RunWith(RobolectricTestRunner::class)
class StartRoutingReportTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aRoutingIssueIsReportedForAPickedPoint() {
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        val explore = { app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.requireView() }
        val reports = get<RouteReportRepository>(RouteReportRepository::class.java).observe()
        var sent: List<RoutingQualityReport> = emptyList()
        fun row(list: Int, at: Int) = app.dialog().requireViewById<RecyclerView>(list).findViewHolderForAdapterPosition(at)
        // the same report twice while the app runs: each is sent
        for (count in 1..2) {
            // long press on "lock location" picks the point under the crosshair
            explore().requireViewById<View>(R.id.lock_location).performLongClick()
            app.waitFor("the picker shows its crosshair") { explore().requireViewById<View>(R.id.select_location_crosshair).isShown }
            explore().requireViewById<View>(R.id.select_location_confirm).performClick()
            app.at(R.id.chooseLocationPurposeFragment)
            app.dialog().requireViewById<View>(R.id.purpose_report).performClick()
            app.at(R.id.routingNewReportFragment)
            app.waitFor("the report types are listed") { row(R.id.report_type_list, 1) != null }
            row(R.id.report_type_list, 1)!!.itemView.performClick()
            app.at(R.id.routingQualityReportFragment)
            app.waitFor("the issues are listed") { row(R.id.issue_list, 0) != null }
            // each issue of the picked point keeps its own label
            assertEquals("Turn not allowed", row(R.id.issue_list, 0)!!.itemView.requireViewById<TextView>(R.id.report_item_description).text.toString())
            row(R.id.issue_list, 0)!!.itemView.performClick()

            app.at(R.id.reportAppreciativeFragment)
            assertEquals("Thank you for your report.", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
            app.waitFor("the report is kept for the driver") { sent = runBlocking { withTimeoutOrNull(500) { reports.first() } }.orEmpty(); sent.size == count }
            assertEquals(NewReportTypes.MAP_OR_ROUTING_ISSUE, sent.first().issueType)
            assertEquals(get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java).invoke(Unit), sent.first().location)
            app.dialog().requireViewById<TextView>(R.id.close_bt).also { assertEquals("Close", it.text.toString()) }.performClick()
            // the purpose, type and issue dialogs went as each led on: none is left behind the thanks, and Explore has left the picker
            val reportScreens = setOf(R.id.chooseLocationPurposeFragment, R.id.routingNewReportFragment, R.id.routingQualityReportFragment, R.id.reportAppreciativeFragment)
            app.waitFor("closing the thanks leaves no report dialog") { app.host.navController.currentBackStack.value.none { it.destination.id in reportScreens } }
            app.waitFor("Explore has left the picker") { !explore().requireViewById<View>(R.id.select_location_crosshair).isShown }
        }
    }
}
