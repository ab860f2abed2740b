/*
 * Drives the started app from Discover through the bottom navigation's menu to the settings list,
 * then into the truck settings screen. It checks the layout by comparing on-screen rectangles and
 * pixel heights, then taps the truck type's value and expects the truck type screen. Each step
 * waits on the navigation destination or on bound text, because lists and values fill in after
 * posted work.
 */
package trucker.app.system

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.GraphicsMode
import trucker.feature.landing.domain.LandingNavigation
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** Menu -> truck: the truck type and hazardous materials values stand within their rows, rows a finger hits (at least 48dp high), and a tap on the truck type's value opens the truck type screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // true text measuring: the rows' heights follow their words
class StartTruckSettingsTest {
    /**
     * Koin stays started across tests in one process, so it is stopped here for the next test's
     * application.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun eachValueStandsWithinItsRowAndATapOnItOpensItsScreen() {
        val app = StartedApp()
        // The user is authorised through the app's own use case before Discover is opened.
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.tap(app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu))
        app.at(R.id.settingsFragment)
        val menu = app.screen().requireViewById<RecyclerView>(R.id.general_menu)
        // The list binds its rows after layout, so this waits until row 0 exists and its label
        // reads the truck entry's string before tapping it.
        app.waitFor("the truck row shows") { menu.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.label)?.text == app.activity.getString(R.string.settings_truck) }
        app.tap(menu.findViewHolderForAdapterPosition(0)!!.itemView)
        app.at(R.id.truckSettingFragment)
        val view = { id: Int -> app.screen().requireViewById<TextView>(id) }
        app.waitFor("the values show") { view(R.id.truck_type_current_value).text.isNotEmpty() && view(R.id.haz_mat_current_value).text.toString() == "None" }
        // getGlobalVisibleRect puts every view in screen coordinates, so a row's rectangle and its
        // value's rectangle can be compared directly with contains.
        val rect = { id: Int -> Rect().also { view(id).getGlobalVisibleRect(it) } }
        assertTrue("the truck type stands within its row", rect(R.id.truck_type_submenu).contains(rect(R.id.truck_type_current_value)))
        assertTrue("the hazardous materials count stands within its row", rect(R.id.haz_mat_submenu).contains(rect(R.id.haz_mat_current_value)))
        // 48dp becomes pixels through the display density; at density 2.0, for example, each row
        // needs a height of at least 96 px.
        assertTrue("both rows are at least 48dp high", listOf(R.id.truck_type_submenu, R.id.haz_mat_submenu).all { view(it).height >= 48 * app.activity.resources.displayMetrics.density })
        app.tap(view(R.id.truck_type_current_value))
        app.at(R.id.truckTypeFragment)
        // The toolbar title confirms that the destination reached is the truck type screen.
        assertEquals("Truck type", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
    }
}
