package trucker.app.system

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import org.threeten.bp.ZonedDateTime
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.report.data.RouteReportRepositoryImpl
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityReport
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** For the report Start*Tests: a signed-in driver's report "report_9" kept in the Firestore stand-in, opened from saved, my reports, its row; the reports' repository. */
fun StartedApp.openReportDetail(): RouteReportRepositoryImpl {
    idle()
    runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
    val repository = get<RouteReportRepository>(RouteReportRepository::class.java) as RouteReportRepositoryImpl
    repository.send(RoutingQualityReport(RoutingQualityReport.Id("report_9"), ZonedDateTime.now(),
        NewReportTypes.MAP_OR_ROUTING_ISSUE, "wrong-height", "Elm Underpass", "", Coordinate.fromDoubles(41.88, -87.63), emptyList()))
    get<Navigation>(Navigation::class.java).navigateToSaved()
    at(R.id.savedFragment)
    host.navController.navigate(R.id.action_saved_to_driversReportsList)
    openListedReport()
    return repository
}

/** Taps the first row of my reports and waits for its detail. */
fun StartedApp.openListedReport() {
    at(R.id.driversReportsFragment)
    val reports = screen().requireViewById<RecyclerView>(R.id.reports_list)
    waitFor("a report is listed") { reports.findViewHolderForAdapterPosition(0) != null }
    reports.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    at(R.id.reportDetailFragment)
    waitFor("the detail shows the report") { screen().requireViewById<TextView>(R.id.report_name).text == "Elm Underpass" }
}

/** A field of the stored report "report_9" (null once it is deleted). */
fun RouteReportRepositoryImpl.stored(field: String): Any? = reportsCollection()!!.document("report_9").get().result.data?.get(field)
