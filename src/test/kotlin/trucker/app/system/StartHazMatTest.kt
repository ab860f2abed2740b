/*
 * Robolectric test that signs a user in, goes from the discover screen through the menu and truck
 * settings to the hazardous materials list, and switches on the flammable entry. After going back,
 * it reads the stored set from HazMatUseCase.Observe and checks the count text on the truck
 * screen. Each step asserts the destination before looking up views on it.
 */
package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.model.HazMat
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** Menu -> truck -> hazardous materials: a material switched on is stored for the driver on back, and the truck screen counts it. */
@RunWith(RobolectricTestRunner::class)
class StartHazMatTest {
    /**
     * Koin keeps one global context, so stopping it after each test lets the next StartedApp start
     * a new one.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aMaterialSwitchedOnIsStoredAndCountedOnTheTruckScreen() {
        val app = StartedApp()
        // The use case is invoked as a suspend call, so runBlocking makes it finish before
        // navigation starts.
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu).performClick()
        app.at(R.id.settingsFragment)
        val menu = app.screen().requireViewById<RecyclerView>(R.id.general_menu)
        // findViewHolderForAdapterPosition gives null until the row is bound, so the label is
        // polled before the click on row 0.
        app.waitFor("the truck row shows") { menu.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.label)?.text == app.activity.getString(R.string.settings_truck) }
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        app.at(R.id.truckSettingFragment)
        app.screen().requireViewById<View>(R.id.haz_mat_submenu).performClick()
        app.at(R.id.hazMatListFragment)
        assertEquals("Hazardous materials", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
        val list = app.screen().requireViewById<RecyclerView>(R.id.haz_mat_list)
        // The row is looked up again on each call because holders can be rebound, and the enum
        // ordinal is used as its adapter position.
        val flammable = { list.findViewHolderForAdapterPosition(HazMat.FLAMMABLE.ordinal)?.itemView?.findViewById<View>(R.id.enabled) }
        app.waitFor("the materials are listed") { list.adapter?.itemCount == HazMat.entries.size && flammable() != null }
        flammable()!!.run { isPressed = true; performClick(); isPressed = false } // a tap: the switch passes on only pressed changes
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.truckSettingFragment)
        var stored = emptySet<HazMat>()
        // first() takes one emission from the Observe flow, and it is read again until the set is
        // not empty.
        app.waitFor("the material is stored") { stored = runBlocking { get<HazMatUseCase.Observe>(HazMatUseCase.Observe::class.java)(Unit).first() }; stored.isNotEmpty() }
        assertEquals(setOf(HazMat.FLAMMABLE), stored)
        // One switched-on material should show as "1".
        app.waitFor("the truck screen counts it") { app.screen().requireViewById<TextView>(R.id.haz_mat_current_value).text.toString() == "1" }
    }
}
