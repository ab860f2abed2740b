package trucker.app.system

import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.report.domain.RouteReportRepository
import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.report.system.RoutingQualityReportFragment
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A point picked on Explore reported as a routing issue: the new report's type, then its issue (listed under its own label), sends the report for that point, Explore thanks the driver in words, and closing the thanks leaves no report dialog behind and Explore out of the picker; a second report goes the same way; the issue list closes when the app goes into picture-in-picture after its state is saved. */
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
            app.waitFor("the picker shows its crosshair and Confirm") { explore().requireViewById<View>(R.id.select_location_crosshair).isShown && explore().requireViewById<View>(R.id.select_location_confirm).shownWhole() }
            app.tap(explore().requireViewById(R.id.select_location_confirm))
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

    /** The issue list open when the app is left (its state saved) and then goes into picture-in-picture: the list closes and the app goes on. */
    @Test
    fun pictureInPictureAfterTheStateIsSavedClosesTheIssueList() {
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        val explore = app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.requireView()
        explore.requireViewById<View>(R.id.lock_location).performLongClick()
        app.waitFor("the picker shows Confirm") { explore.requireViewById<View>(R.id.select_location_confirm).shownWhole() }
        app.tap(explore.requireViewById(R.id.select_location_confirm))
        app.at(R.id.chooseLocationPurposeFragment)
        app.dialog().requireViewById<View>(R.id.purpose_report).performClick()
        app.at(R.id.routingNewReportFragment)
        app.waitFor("the report types are listed") { app.dialog().requireViewById<RecyclerView>(R.id.report_type_list).findViewHolderForAdapterPosition(1) != null }
        app.dialog().requireViewById<RecyclerView>(R.id.report_type_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        app.at(R.id.routingQualityReportFragment)
        app.controller.pause().stop().saveInstanceState(Bundle())
        app.activity.onPictureInPictureModeChanged(true, app.activity.resources.configuration)
        app.waitFor("the issue list closes") { app.host.childFragmentManager.fragments.none { it is RoutingQualityReportFragment } }
    }

    /** A report begun for a point picked on Explore and cancelled on its type list (or left by back on its issue list, or by a finger outside its type list): a report made later in guidance (Incident on the road, Traffic) is filed where the truck is, not at that point. */
    @Test
    fun aReportCancelledOnExploreLeavesGuidancesReportAtTheTruck() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        val explore = app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.requireView()
        fun tapRow(list: Int, label: String) {
            fun row() = app.dialog().requireViewById<RecyclerView>(list).let { rows -> (0 until rows.childCount).map(rows::getChildAt).firstOrNull { item -> ArrayList<View>().also { item.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() } }
            app.waitFor("$label is listed") { row() != null }
            app.tap(row()!!, row()!!.rootView)
        }
        fun begin() {
            explore.requireViewById<View>(R.id.lock_location).performLongClick()
            app.waitFor("the picker shows its crosshair and Confirm") { explore.requireViewById<View>(R.id.select_location_crosshair).isShown && explore.requireViewById<View>(R.id.select_location_confirm).shownWhole() }
            app.tap(explore.requireViewById(R.id.select_location_confirm))
            app.at(R.id.chooseLocationPurposeFragment)
            app.dialog().requireViewById<View>(R.id.purpose_report).let { app.tap(it, it.rootView) }
            app.at(R.id.routingNewReportFragment)
        }
        begin()
        app.dialog().requireViewById<View>(R.id.new_report_cancel).let { app.tap(it, it.rootView) }
        app.waitFor("the type list closes") { app.host.navController.currentDestination?.id != R.id.routingNewReportFragment }
        // begun again and left by back on the issue list, then by a finger outside the type list: neither keeps the draft
        begin()
        tapRow(R.id.report_type_list, "Map or routing problem")
        app.at(R.id.routingQualityReportFragment)
        app.dialog().rootView.let { root -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) root.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK)) }
        app.waitFor("the issue list closes") { app.host.navController.currentDestination?.id != R.id.routingQualityReportFragment }
        begin()
        app.dialog().rootView.let { root -> val t = SystemClock.uptimeMillis(); for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, -40f, -40f, 0)) }
        app.waitFor("the type list closes") { app.host.navController.currentDestination?.id != R.id.routingNewReportFragment }

        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance started") { guided.value != null }
        val truck = guided.value!!.raw.value.geometry.vertices.first().also { app.fix(it) }
        app.tap(app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView().requireViewById(R.id.report))
        app.at(R.id.routingNewReportFragment)
        tapRow(R.id.report_type_list, "Incident on the road")
        app.at(R.id.routingQualityReportFragment)
        app.dialog().let { assertTrue("the header heads the issues", it.requireViewById<TextView>(R.id.title).text.toString() == "Incident on the road" && it.requireViewById<View>(R.id.title).bottom <= it.requireViewById<View>(R.id.issue_list).top) }
        tapRow(R.id.issue_list, "Traffic")
        val reports = get<RouteReportRepository>(RouteReportRepository::class.java).observe()
        var sent: List<RoutingQualityReport> = emptyList()
        app.waitFor("the report is kept") { sent = runBlocking { withTimeoutOrNull(500) { reports.first() } }.orEmpty(); sent.isNotEmpty() }
        val at = sent.single().location
        assertTrue("filed at the truck ${truck.latitude},${truck.longitude}, not at $at", Math.abs(truck.latitude - at.latitude.degrees) < 1e-6 && Math.abs(truck.longitude - at.longitude.degrees) < 1e-6)
    }
}
