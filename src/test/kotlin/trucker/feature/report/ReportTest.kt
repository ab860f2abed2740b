/*
 * Covers the routing-quality report flow against all app Koin modules. Tests send a new report and
 * list it for the signed-in driver, delete the current report, filter issues by the chosen type
 * and edit a report's type. They also check the two report dialogs, the detail screen's save state
 * and the empty list without a driver. Setup starts a Firebase app and Koin with a module that
 * fixes the location at one point and makes reverse geocoding find nothing. The helpers fetch from
 * Koin, run suspend steps within 10 seconds, and build a report with a given id at the fixed
 * point.
 */
package trucker.feature.report

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.system.RoutingNewReportFragment
import trucker.feature.report.system.RoutingQualityReportFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.model.GpsSignal
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.domain.GoogleReverseGeocodeRepository
import trucker.common.place.domain.ReverseGeocodeRepository
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.ReportItems
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.di.reportModule
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.feature.report.domain.RoutingQualityIssueUseCase
import trucker.feature.report.domain.RoutingQualityReportUseCase
import trucker.feature.report.management.di.reportManagementModule
import trucker.feature.report.management.domain.CurrentReportUseCase
import trucker.feature.report.management.domain.DriversReportsListUseCase
import trucker.feature.report.management.domain.ReportDetailUseCase
import trucker.feature.report.management.domain.ReportTypeUseCase
import trucker.feature.report.management.presentation.ReportsDetailViewModel
import trucker.feature.report.management.presentation.ReportsListViewModel
import trucker.feature.report.presentation.RoutingQualityReportViewModel
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** The driver's routing-quality reports, from reportModule, reportManagementModule and reportCommonModule, kept in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportTest {
    /**
     * Handed to the Send use case; it runs on Dispatchers.Default and is cancelled in tearDown so
     * nothing launched in it outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Every location call returns this point, 52.52, 13.405, which later appears as the place name
     * 52.5200 13.4050.
     */
    private val here = Location(Coordinate(Latitude(52.52), Longitude(13.405)))

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(coreModule, dataModule, domainModule, presentationModule, module {
                    // The location observe use case gets a repository whose flow, load and fresh
                    // request all return here, with the GPS signal fixed at ACTIVE.
                    factory { LocationUpdateUseCase.Observe(get(), object : LocationRepository {
                        override fun observe() = flowOf(here)
                        override suspend fun load(force: Boolean) = here
                        override suspend fun requestFresh(timeoutMillis: Long) = here
                    }, object : SystemGpsSignalRepository { override val values = MutableStateFlow(GpsSignal.ACTIVE) }) }
                    // no address is found for any point
                    single { ReverseGeocodeUseCase.Request(object : ReverseGeocodeRepository { override suspend fun request(location: Coordinate) = null },
                        object : GoogleReverseGeocodeRepository { override suspend fun request(position: Coordinate) = null }) }
                })
        }
    }

    /**
     * The scope is cancelled before Koin stops.
     */
    @After fun tearDown() { scope.cancel(); stopKoin() }

    /**
     * The reified type lets each call name only the wanted class, as in
     * koin<ReportsDetailViewModel>().
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    /**
     * withTimeoutOrNull yields null after 10 seconds, and the elvis turns that into an
     * AssertionError carrying the step's name; a block whose result is null is reported the same
     * way.
     */
    private fun <T> step(name: String, block: suspend () -> T): T = runBlocking { withTimeoutOrNull(10000) { block() } ?: throw AssertionError("$name timed out") }

    /**
     * Each call asks the Observe use case for a new flow; the tests wait on it with first and a
     * condition.
     */
    private fun reports(): Flow<DriversReportsListUseCase.State> = koin<DriversReportsListUseCase.Observe>()(Unit)

    private fun signIn() = step("sign-in") { koin<FirebaseAuthUseCase.AuthorizeUser>()() }

    /**
     * Each call stamps the current time, so two reports with the same id differ in created; the
     * edit test copies created across before it compares.
     */
    private fun report(id: String) = RoutingQualityReport(RoutingQualityReport.Id(id), ZonedDateTime.now(), NewReportTypes.MAP_OR_ROUTING_ISSUE, "wrong-height", "Main St", "", here.coordinate, emptyList())

    @Test
    fun aNewRoutingReportIsSentAndListedForTheDriver() {
        signIn()
        // The type chosen with Select is what the sent report carries as its issue type, while the
        // ACCIDENT item supplies the reason.
        koin<RoutingNewIssueUseCase.Select>()(NewReportTypes.INCIDENT_ON_ROAD)
        koin<RoutingQualityReportUseCase.Send>()(scope, ReportItems.ACCIDENT.copy(coordinate = here.coordinate))
        // Casting each state to Success throws on any other state, ending the step with that
        // exception rather than a timeout; single then requires exactly one listed report.
        val sent = step("listed") { (reports().first { (it as DriversReportsListUseCase.State.Success).reports().isNotEmpty() } as DriversReportsListUseCase.State.Success).reports() }.single()
        assertEquals(NewReportTypes.INCIDENT_ON_ROAD, sent.issueType)
        assertEquals("accident", sent.issueReason)
        // no address: the place is named by its coordinate
        assertEquals("52.5200 13.4050", sent.placeName)
        // Polls up to about 3 seconds for the report candidate to be cleared once the report is
        // sent.
        for (i in 0 until 300) { if (koin<ReportCandidateUseCase.Load>()(Unit) == null) break; Thread.sleep(10) }
        assertNull(koin<ReportCandidateUseCase.Load>()(Unit))
    }

    @Test
    fun removingTheCurrentReportDeletesItFromTheDriversList() {
        signIn()
        // send writes through the repository directly, without the new-report use cases.
        koin<RouteReportRepository>().send(report("report_1"))
        step("stored") { reports().first { (it as DriversReportsListUseCase.State.Success).reports().size == 1 } }
        // the list screen shows it by its place
        val row = step("list screen") { koin<ReportsListViewModel>().states.first() as ReportsListViewModel.State.Report }.rows.single()
        assertEquals("Main St", row.label)
        // Making report_1 the current report is what DeleteAndReturn acts on.
        koin<CurrentReportUseCase.Update>()(report("report_1"))
        koin<ReportDetailUseCase.DeleteAndReturn>()(Unit)
        step("removed") { reports().first { (it as DriversReportsListUseCase.State.Success).reports().isEmpty() } }
        // After the deletion the current report is cleared as well.
        assertNull(koin<CurrentReportUseCase.Load>()(Unit))
    }

    @Test
    fun theIssueListFollowsTheChosenTypeAndAnEditedTypeReplacesOnlyTypeAndReason() {
        val issues = koin<RoutingQualityIssueUseCase.Observe>()
        // no type chosen: every issue; a chosen type: only its issues, in order
        assertEquals(10, step("all") { issues(Unit).first() }.size)
        koin<RoutingNewIssueUseCase.Select>()(NewReportTypes.INCIDENT_ON_ROAD)
        // The ids are compared in order, so the filtered list keeps the issues' order.
        assertEquals(listOf("traffic", "accident", "police", "danger"), step("incidents") { issues(Unit).first() }.map { it.id })
        val state = step("screen") { koin<RoutingQualityReportViewModel>().states.first() }
        assertEquals(4, state.rows.size)
        assertEquals(false, state.hide)

        val save = koin<ReportTypeUseCase.SaveAndReturn>()
        // With no current report, saving a type leaves the current report null; only once report_2
        // is current does the same save edit it.
        save(ReportItems.POLICE)
        assertNull(koin<CurrentReportUseCase.Load>()(Unit))
        koin<CurrentReportUseCase.Update>()(report("report_2"))
        save(ReportItems.POLICE)
        val edited = koin<CurrentReportUseCase.Load>()(Unit) as RoutingQualityReport
        // Only issueType and issueReason change: POLICE gives INCIDENT_ON_ROAD and police; created
        // is copied from the result because report() stamps a new time.
        assertEquals(report("report_2").copy(issueType = NewReportTypes.INCIDENT_ON_ROAD, issueReason = "police", created = edited.created), edited)
    }

    @Test
    fun theNewReportDialogListsTheThreeTypesAndATapChoosesOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RoutingNewReportFragment()
        // show commits the dialog asynchronously, so the looper is idled before its view is looked
        // up.
        fragment.show(activity.supportFragmentManager, "new-report")
        ShadowLooper.idleMainLooper()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.report_type_list)!!
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (list.adapter?.itemCount == 3) break; Thread.sleep(10) }
        assertEquals(3, list.adapter!!.itemCount)
        // Exact 1000 by 2000 measure specs followed by layout make the list create its rows, so
        // getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        // Child 1 is the second of the three types; the click stores a candidate whose type is
        // MAP_OR_ROUTING_ISSUE.
        list.getChildAt(1).performClick()
        assertEquals(NewReportTypes.MAP_OR_ROUTING_ISSUE, (koin<ReportCandidateUseCase.Load>()(Unit) as RoutingQualityIssue).type)
    }

    @Test
    fun theIssueDialogListsTheChosenTypesIssuesUnderItsTitle() {
        // The type is chosen before the dialog opens, so its list and title follow it: six issues
        // and the MAP_OR_ROUTING_ISSUE title.
        koin<RoutingNewIssueUseCase.Select>()(NewReportTypes.MAP_OR_ROUTING_ISSUE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RoutingQualityReportFragment()
        fragment.show(activity.supportFragmentManager, "issues")
        ShadowLooper.idleMainLooper()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.issue_list)!!
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (list.adapter?.itemCount == 6) break; Thread.sleep(10) }
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.route_report_map_or_routing_issue), fragment.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
    }

    @Test
    fun theDetailShowsTheCurrentReportAndOffersSavingOnlyOnceItChanged() {
        koin<CurrentReportUseCase.Update>()(report("report_3"))
        val model = koin<ReportsDetailViewModel>()
        val shown = step("detail") { model.states.first() }
        // The name Main St and the id report_3 come from the report, the reason wrong-height maps
        // to its string resource, and saving starts disabled.
        assertEquals(listOf("Main St", "report_3", R.string.route_report_wrong_height, false), listOf(shown.reportName, shown.reportId, shown.reportReason, shown.savingEnabled))
        // Changing the description is what enables saving; the step waits for the first state with
        // saving enabled.
        model.onDescriptionChange("low bridge")
        assertEquals("low bridge", step("changed") { model.states.first { it.savingEnabled } }.description)
    }

    @Test
    fun withoutASignedInDriverTheListIsEmpty() {
        // No signIn here, so the list reports Success with no reports.
        assertEquals(DriversReportsListUseCase.State.Success(emptyList()), step("list") { reports().first() })
    }
}
