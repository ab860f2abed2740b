package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A report opened from "my reports" (its description field says what it asks for): its type is changed on the type list (police, dragged into view on the small screen and tapped), saved with the menu's save, and "Report updated." shows; the stored report has the new reason. */
@RunWith(RobolectricTestRunner::class)
class StartReportEditTest {
    @After fun tearDown() { stopKoin() }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun aReportsTypeIsChangedAndSaved() {
        val app = StartedApp()
        val repository = app.openReportDetail()
        assertEquals("Description", app.screen().requireViewById<TextInputLayout>(R.id.report_description).hint?.toString()) // the field says what it asks for
        app.screen().requireViewById<View>(R.id.report_type).performClick()
        app.at(R.id.reportTypeListFragment)
        val types = app.screen().requireViewById<LinearLayout>(R.id.type_container)
        val police = app.activity.getString(R.string.route_report_police)
        fun row() = (0 until types.childCount).map { types.getChildAt(it) as TextView }.firstOrNull { it.text == police }
        app.waitFor("the type list offers police") { row() != null }
        // the list is longer than the screen: a drag brings police whole into view, and a finger picks it
        app.drag(app.screen(), 0f, -2f * app.screen().height)
        assertTrue("police shows whole", row()!!.shownWhole())
        app.tap(row()!!)

        app.at(R.id.reportDetailFragment)
        val menu = app.screen().requireViewById<Toolbar>(R.id.toolbar).menu
        app.waitFor("saving is offered") { menu.findItem(R.id.save).isVisible }
        menu.performIdentifierAction(R.id.save, 0)
        app.at(R.id.reportUpdatedFragment)
        assertEquals("Report updated.", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        app.waitFor("the stored report has the new reason") { repository.stored("issueReason") == "police" }
        app.dialog().requireViewById<View>(R.id.close).performClick()
        app.at(R.id.reportDetailFragment)
    }
}
