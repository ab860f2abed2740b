package trucker.app.system

import android.view.View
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
import trucker.common.route.definition.domain.LocationPurposeUseCase
import trucker.feature.landing.domain.LandingNavigation
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A point picked on Explore reported as a routing issue: the new report's type, then its issue, sends the report for that point, Explore thanks the driver, and closing the thanks leaves no report dialog behind. */
@RunWith(RobolectricTestRunner::class)
class StartRoutingReportTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aRoutingIssueIsReportedForAPickedPoint() {
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        get<LocationPurposeUseCase.Choose>(LocationPurposeUseCase.Choose::class.java).invoke(Unit)
        app.at(R.id.chooseLocationPurposeFragment)
        app.dialog().requireViewById<View>(R.id.purpose_report).performClick()
        app.at(R.id.routingNewReportFragment)
        fun row(list: Int, at: Int) = app.dialog().requireViewById<RecyclerView>(list).findViewHolderForAdapterPosition(at)
        app.waitFor("the report types are listed") { row(R.id.report_type_list, 1) != null }
        row(R.id.report_type_list, 1)!!.itemView.performClick()
        app.at(R.id.routingQualityReportFragment)
        app.waitFor("the issues are listed") { row(R.id.issue_list, 0) != null }
        row(R.id.issue_list, 0)!!.itemView.performClick()

        app.at(R.id.reportAppreciativeFragment)
        val reports = get<RouteReportRepository>(RouteReportRepository::class.java).observe()
        var sent: List<RoutingQualityReport> = emptyList()
        app.waitFor("the report is kept for the driver") { sent = runBlocking { withTimeoutOrNull(500) { reports.first() } }.orEmpty(); sent.size == 1 }
        assertEquals(NewReportTypes.MAP_OR_ROUTING_ISSUE, sent.single().issueType)
        assertEquals(get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java).invoke(Unit), sent.single().location)
        app.dialog().requireViewById<View>(R.id.close_bt).performClick()
        // the purpose, type and issue dialogs went as each led on: none is left behind the thanks
        val reportScreens = setOf(R.id.chooseLocationPurposeFragment, R.id.routingNewReportFragment, R.id.routingQualityReportFragment, R.id.reportAppreciativeFragment)
        app.waitFor("closing the thanks leaves no report dialog") { app.host.navController.currentBackStack.value.none { it.destination.id in reportScreens } }
    }
}
