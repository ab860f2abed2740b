package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Leaving a changed report asks to save it ("save" stores it and returns to my reports); removing a report asks first, then deletes it and returns to the emptied list; neither leaves the report under the list; the detail scrolls to Remove and its map. */
@RunWith(RobolectricTestRunner::class)
class StartReportConfirmTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun savingAChangedReportAndRemovingOneAreConfirmed() {
        val app = StartedApp()
        val repository = app.openReportDetail()
        app.screen().requireViewById<TextInputLayout>(R.id.report_description).editText!!.setText("low bridge")
        app.waitFor("the description is taken") { app.screen().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).isVisible }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.reportSaveWarningFragment)
        assertEquals("Save the changes to this report?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        app.dialog().requireViewById<View>(R.id.save).performClick()
        app.at(R.id.driversReportsFragment)
        app.waitFor("the description is stored") { repository.stored("description") == "low bridge" }
        // back from the list leads to saved: no report detail stays under it
        fun stack() = app.host.navController.currentBackStack.value.map { it.destination.id }.filter { it != R.id.main_graph }
        assertEquals(listOf(R.id.savedFragment, R.id.driversReportsFragment), stack().takeLast(2))
        assertEquals(1, stack().count { it == R.id.driversReportsFragment || it == R.id.reportDetailFragment })

        app.openListedReport()
        app.screen().requireViewById<View>(R.id.report_remove).performClick()
        app.at(R.id.reportRemoveWarningFragment)
        assertEquals("Remove this report?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        app.dialog().requireViewById<View>(R.id.remove).performClick()
        app.at(R.id.driversReportsFragment)
        app.waitFor("the report is deleted") { repository.stored("id") == null }
        assertEquals(listOf(R.id.savedFragment, R.id.driversReportsFragment), stack().takeLast(2))
        assertEquals(1, stack().count { it == R.id.driversReportsFragment || it == R.id.reportDetailFragment })
        val reports = app.screen().requireViewById<RecyclerView>(R.id.reports_list)
        app.waitFor("the list is empty") { reports.adapter?.itemCount == 0 && app.screen().requireViewById<View>(R.id.reports_empty_list).visibility == View.VISIBLE }
        assertEquals(0, reports.adapter!!.itemCount)
    }

    /** The detail is longer than a 470dp screen: a drag up brings Remove and the report's map whole into view. */
    @Test
    fun removeAndTheMapAreDraggedIntoView() {
        val app = StartedApp()
        app.openReportDetail()
        val remove = app.screen().requireViewById<View>(R.id.report_remove)
        val map = app.screen().requireViewById<View>(R.id.report_map)
        app.drag(app.screen(), 0f, -2f * app.screen().height)
        for (view in listOf(remove, map)) assertTrue("shows whole", view.shownWhole())
    }
}
