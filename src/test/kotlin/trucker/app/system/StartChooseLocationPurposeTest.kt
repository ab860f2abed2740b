package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.presentation.CoordinateFormat
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.common.route.definition.domain.LocationPurposeUseCase

/** A picked map point: the purpose dialog offers start, destination, favourite and report (in words); "report" opens the new routing report for the map centre, whose "add new place" opens the add-place screen with its boxes named; a place typed there and left with back is offered for saving in words. */
@RunWith(RobolectricTestRunner::class)
class StartChooseLocationPurposeTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun reportingAPickedPointOpensTheNewRoutingReportThere() {
        val app = StartedApp()
        app.idle()
        get<LocationPurposeUseCase.Choose>(LocationPurposeUseCase.Choose::class.java).invoke(Unit)
        app.at(R.id.chooseLocationPurposeFragment)
        val dialog = app.dialog()
        for (id in listOf(R.id.purpose_start, R.id.purpose_destination, R.id.purpose_favorite, R.id.purpose_report)) assertTrue(dialog.requireViewById<View>(id).isShown)
        // its buttons say in words what they do
        assertEquals(listOf("Set as start", "Set as destination", "Save as favorite", "Report an issue here", "Cancel"),
            listOf(R.id.purpose_start, R.id.purpose_destination, R.id.purpose_favorite, R.id.purpose_report, R.id.purpose_cancel).map { dialog.requireViewById<TextView>(it).text.toString() })

        // its title shows the picked point, its coordinate or address, in a view that shows
        val center = get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java).invoke(Unit)
        val title = dialog.requireViewById<ViewGroup>(R.id.purpose_title)
        val shown = { (0 until title.childCount).map { title.getChildAt(it) as TextView }.filter { it.isShown }.joinToString { it.text } }
        app.waitFor("the title shows the place") { CoordinateFormat.format(center) in shown() }

        dialog.requireViewById<View>(R.id.purpose_report).performClick()
        app.at(R.id.routingNewReportFragment)
        assertEquals(center, (get<ReportCandidateUseCase.Load>(ReportCandidateUseCase.Load::class.java).invoke(Unit) as RoutingQualityIssue?)?.coordinate)

        // "add new place", the last type, opens the add-place screen instead of being chosen as a report type
        val types = { app.dialog().requireViewById<RecyclerView>(R.id.report_type_list) }
        app.waitFor("the report types are listed") { types().findViewHolderForAdapterPosition(2) != null }
        types().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        app.at(R.id.addPlaceFragment)
        // its two boxes are named by their hints
        assertEquals(listOf("Name", "Description"), listOf(R.id.poi_add_name, R.id.poi_add_description).map { app.screen().requireViewById<TextInputLayout>(it).takeIf { box -> box.isShown && box.isHintEnabled }?.hint?.toString() })
        assertEquals("Submit", app.screen().requireViewById<TextView>(R.id.poi_add_submit).text.toString())
        // a place typed and left with back: the dialog asks in words whether to save it
        app.screen().requireViewById<TextInputLayout>(R.id.poi_add_name).editText!!.setText("Joe's lot")
        app.screen().requireViewById<TextInputLayout>(R.id.poi_add_description).editText!!.setText("Gravel lot")
        app.waitFor("submit is offered") { app.screen().requireViewById<View>(R.id.poi_add_submit).isEnabled }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.savePlaceFragment)
        assertEquals(listOf("Save this place?", "Save", "Discard"), (app.dialog() as ViewGroup).let { box -> (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() } })
    }
}
