package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.feature.truckspec.system.TruckNumberOfTrailerFragment
import trucker.feature.truckspec.system.TruckSaveChangesFragment
import trucker.feature.truckspec.system.TruckTypeAdapter

/** Truck presets in the started app: a preset is opened to edit (long tap), its form dragged to its last row above Save, given two trailers in the trailer dialog, and saved from the "save changes?" dialog on back. */
@RunWith(RobolectricTestRunner::class)
class StartTruckPresetEditTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPresetGivenTwoTrailersIsSavedFromTheSaveChangesDialog() {
        val app = StartedApp(180_000)
        val activity = app.activity
        val host = app.host
        val controller = host.navController
        FirebaseAuth.getInstance().signInAnonymously()
        val load = get<TruckPresetUseCase.Load>(TruckPresetUseCase.Load::class.java)
        assertEquals(TruckSpec.NumberOfTrailers.SINGLE, runBlocking { load(TruckSpec.TruckType.FLATBED) }.numberOfTrailers)

        controller.navigate(R.id.truckTypeFragment)
        app.waitFor("the presets show") { activity.findViewById<RecyclerView>(R.id.truck_presets) != null }
        val presets = activity.requireViewById<RecyclerView>(R.id.truck_presets)
        val flatbed = { (presets.adapter as TruckTypeAdapter).currentList.indexOfFirst { it.spec.truckType == TruckSpec.TruckType.FLATBED } }
        app.waitFor("the flatbed preset shows") { flatbed() >= 0 && presets.findViewHolderForAdapterPosition(flatbed()) != null }
        presets.findViewHolderForAdapterPosition(flatbed())!!.itemView.performLongClick()
        app.waitFor("the edit form shows") { controller.currentDestination?.id == R.id.truckEditPresetFragment && activity.findViewById<View>(R.id.form)?.isShown == true }
        assertEquals(R.id.truckEditPresetFragment, controller.currentDestination?.id)
        // each of the eight boxes is named by its hint, the feet and inches boxes of a dimension alike
        val boxes = listOf(R.id.truck_height_primary, R.id.truck_height_secondary, R.id.truck_length_primary, R.id.truck_length_secondary, R.id.truck_width_primary, R.id.truck_width_secondary, R.id.gross_weight, R.id.weight_per_axle)
        assertEquals(listOf("Height", "Height", "Length", "Length", "Width", "Width", "Gross weight", "Weight per axle"),
            boxes.map { activity.requireViewById<TextInputLayout>(it).takeIf { box -> box.isShown && box.isHintEnabled }?.hint?.toString() })

        // the form, longer than the screen, is dragged to its last row, the trailer count; Save stays on screen below it
        fun whole(id: Int) = activity.requireViewById<View>(id).shownWhole()
        app.drag(app.screen(), 0f, -800f)
        assertTrue("the trailer count and Save show whole", whole(R.id.number_of_trailers) && whole(R.id.save))
        val count = activity.requireViewById<View>(R.id.number_of_trailers)
        assertEquals("the trailer count is named above it", "Number of trailers", ((count.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(count) - 1) } as TextView).takeIf { it.shownWhole() }?.text?.toString())

        // the trailer count opens its dialog, where two trailers are picked and confirmed
        activity.requireViewById<View>(R.id.number_of_trailers).performClick()
        val dialog = { host.childFragmentManager.fragments.firstOrNull { it is TruckNumberOfTrailerFragment }?.view }
        app.waitFor("the trailer dialog shows") { dialog() != null }
        dialog()!!.requireViewById<View>(R.id.double_trailer).performClick()
        app.waitFor("confirm is enabled") { dialog()!!.requireViewById<View>(R.id.confirm).isEnabled }
        dialog()!!.requireViewById<View>(R.id.confirm).performClick()
        val trailers = { activity.requireViewById<android.widget.TextView>(R.id.number_of_trailers).text.toString() }
        app.waitFor("two trailers shown") { controller.currentDestination?.id == R.id.truckEditPresetFragment && trailers() == "2" }
        assertEquals("2", trailers())

        // back with unsaved changes asks first; "save" stores the preset and returns to the presets
        activity.onBackPressedDispatcher.onBackPressed()
        val saveChanges = { host.childFragmentManager.fragments.firstOrNull { it is TruckSaveChangesFragment }?.view }
        app.waitFor("save changes? shows") { saveChanges() != null }
        assertEquals("Save the changes to this truck preset?", ((saveChanges()!! as ViewGroup).getChildAt(0) as TextView).text.toString())
        saveChanges()!!.requireViewById<View>(R.id.save).performClick()
        app.waitFor("the presets again") { controller.currentDestination?.id == R.id.truckTypeFragment }
        assertEquals(R.id.truckTypeFragment, controller.currentDestination?.id)
        var stored: TruckSpec? = null
        app.waitFor("the preset is stored") { stored = runBlocking { load(TruckSpec.TruckType.FLATBED) }; stored.numberOfTrailers == TruckSpec.NumberOfTrailers.DOUBLE }
        assertEquals(TruckSpec.NumberOfTrailers.DOUBLE, stored?.numberOfTrailers)
    }
}
