package trucker.app.system

import android.graphics.Rect
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.card.MaterialCardView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.TextSize
import trucker.common.maps.model.VehicleRestriction
import trucker.feature.map.settings.domain.MapSettingsUseCase
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.library.architecture.domain.UseCase
import trucker.feature.settings.domain.SettingsUseCase

/** Map view settings in the started app (opened as the settings hub does): each of its six rows, a row a finger hits, opens its own sub-screen; the four choice screens offer only the choices they store and keep the last tapped; the Large text size card is tapped and taken; vehicle restrictions keep their choice; the chosen scheme's and size's labels read beside their filled cards; the list scrolls to its last row. */
@RunWith(RobolectricTestRunner::class)
class StartMapSettingsTest {
    @After fun tearDown() { stopKoin() }

    /** The started app on map view settings, opened as the settings hub opens them. */
    private fun openMapSettings() = StartedApp().apply {
        idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenMapViewSettings>(SettingsUseCase.OpenMapViewSettings::class.java).invoke(Unit)
        at(R.id.mapSettingsFragment)
    }

    /** Taps the row that reads [words] once the states have shown it (the rows start hidden each time the screen is made): a row a finger hits, at least 48dp high, brought into view and tapped at its middle through the window. */
    private fun StartedApp.tapRow(words: String) {
        val found = ArrayList<View>()
        waitFor("the $words row shows") { found.apply { clear(); screen().findViewsWithText(this, words, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        val row = found.single().also { idle(); it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true); idle() }
        assertTrue("the $words row is at least 48dp high", row.shownWhole() && row.height >= 48 * row.resources.displayMetrics.density)
        tap(row)
    }

    @Test
    fun mapViewSettingsOpenTheirSixSubScreens() {
        val app = openMapSettings()

        // each row found by its words, as a driver finds it
        val rows = listOf("Text size" to R.id.textSizeFragment, "Traffic info" to R.id.trafficFlowFragment,
            "Vehicle restrictions" to R.id.vehicleRestrictionFragment, "Road exit labels" to R.id.roadExitLabelsFragment,
            "Terrain" to R.id.terrainFragment, "Landmarks" to R.id.landmarksFragment)
        for ((words, screen) in rows) {
            app.tapRow(words)
            app.at(screen)
            assertNotNull(app.host.childFragmentManager.primaryNavigationFragment?.view)
            assertEquals("the screen is titled by its row", words, app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
            if (screen == R.id.textSizeFragment) largeTextIsTappedAndTaken(app)
            if (screen == R.id.vehicleRestrictionFragment) vehicleRestrictionsShowTheirLineOnlyWhileOn(app)
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.at(R.id.mapSettingsFragment)
        }
    }

    /** Holds the settings storage busy writing (an edit on another thread) while [taps] run, then lets it go. */
    private fun whileStorageBusy(taps: () -> Unit) {
        val (busy, done) = CountDownLatch(1) to CountDownLatch(1)
        Thread { runBlocking { (get<DataStore<*>>(DataStore::class.java, named("SettingsSP")) as DataStore<Preferences>).edit { busy.countDown(); done.await() } } }.start()
        assertTrue("the storage held busy", busy.await(10, TimeUnit.SECONDS))
        taps()
        done.countDown()
    }

    /** The four choice screens, opened from their rows, offer only the choices they can store (a tap on any other stopped the app); two choices tapped while the storage is busy leave the last one shown and stored (a late state was stored back over it). */
    @Test
    fun theChoiceScreensOfferOnlyChoicesTheyStore() {
        val app = openMapSettings()
        val screens = listOf(Triple("Traffic info", R.id.traffic_flow_group, listOf("Off", "Without free flow", "With free flow")) to MapSettingsUseCase.ObserveTrafficFlow::class.java,
            Triple("Road exit labels", R.id.road_exit_labels_group, listOf("Off", "Numbers only", "On")) to MapSettingsUseCase.ObserveRoadExitLabels::class.java,
            Triple("Terrain", R.id.terrain_group, listOf("Off", "3D", "Hillshade")) to MapSettingsUseCase.ObserveTerrain::class.java,
            Triple("Landmarks", R.id.landmarks_group, listOf("Off", "Textured", "Textureless")) to MapSettingsUseCase.ObserveLandmarks::class.java)
        for ((screen, observe) in screens) {
            val (words, id, choices) = screen
            app.tapRow(words)
            app.waitFor("$words opens") { app.screen().findViewById<View>(id) != null }
            val group = app.screen().requireViewById<RadioGroup>(id)
            val shown = (0 until group.childCount).map { group.getChildAt(it) as CompoundButton }.filter { it.isShown }
            assertEquals(choices, shown.map { it.text.toString() })
            // the two choices not checked, tapped while the storage is busy (the choices follow the order of the stored values)
            app.waitFor("$words: the stored choice checked") { group.checkedRadioButtonId != -1 }
            val (first, last) = shown.filter { it.id != group.checkedRadioButtonId }
            whileStorageBusy { first.performClick(); last.performClick() }
            app.waitFor("$words: ${last.text} kept") { app.idle(); group.checkedRadioButtonId == last.id && runBlocking { get<UseCase<Unit, Flow<Enum<*>>>>(observe)().first() }.ordinal == group.indexOfChild(last) }
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.at(R.id.mapSettingsFragment)
        }
    }

    /** The settings list is longer than the screen: a drag up brings its last row, Truck preferred roads, whole into view. */
    @Test
    fun theLastRowIsDraggedIntoView() {
        val app = openMapSettings()
        val last = app.screen().requireViewById<View>(R.id.truck_preferred_roads)
        app.waitFor("the last row is laid out") { last.isShown && last.height > 0 }
        app.drag(app.screen(), 0f, -2f * app.screen().height)
        assertTrue("Truck preferred roads shows whole", last.shownWhole())
    }

    /** The chosen map scheme's and text size's labels take the colour that fills their chosen card, so each reads only outside that card: Satellite tapped, then Default on Text size. */
    @Test
    fun theChosenSchemeAndSizeLabelsStandOutsideTheirFilledCards() {
        val app = openMapSettings()
        fun readsOutside(card: Int, label: Int, what: String) {
            val filled = app.screen().requireViewById<MaterialCardView>(card)
            val words = app.screen().requireViewById<TextView>(label)
            app.waitFor("$what chosen: its card filled in its label's colour") { filled.cardBackgroundColor.defaultColor == words.currentTextColor }
            val box = IntArray(2).also { filled.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + filled.width, it[1] + filled.height) }
            val at = IntArray(2).also { words.getLocationInWindow(it) }
            assertFalse("$what's label is drawn on its own colour", box.contains(at[0] + words.width / 2, at[1] + words.height / 2))
        }
        app.screen().requireViewById<View>(R.id.satellite_scheme).performClick()
        readsOutside(R.id.satellite_scheme, R.id.satellite_scheme_label, "Satellite")
        app.screen().requireViewById<View>(R.id.text_size).performClick()
        app.at(R.id.textSizeFragment)
        app.screen().requireViewById<View>(R.id.default_size_view).performClick()
        readsOutside(R.id.default_size, R.id.default_size_label, "Default text size")
    }

    /** The Large card shows below Default, and a tap where it shows stores the large text size. */
    private fun largeTextIsTappedAndTaken(app: StartedApp) {
        val large = app.screen().requireViewById<View>(R.id.large_size_view)
        app.waitFor("the Large card shows") { large.isShown && large.height > 0 }
        app.tap(large)
        app.waitFor("large text is stored") { runBlocking { get<MapSchemeUseCase.ObserveTextSize>(MapSchemeUseCase.ObserveTextSize::class.java).invoke(Unit).first() } == TextSize.LARGE }
    }

    /** While restrictions are off their line can't be switched; showing them makes it switchable, and both choices are kept. */
    private fun vehicleRestrictionsShowTheirLineOnlyWhileOn(app: StartedApp) {
        val group = app.screen().requireViewById<RadioGroup>(R.id.vehicle_restrictions_group)
        val line = app.screen().requireViewById<CompoundButton>(R.id.show_restriction_line)
        app.waitFor("the stored restriction checked") { group.checkedRadioButtonId != -1 }
        app.screen().requireViewById<View>(R.id.off).performClick()
        app.waitFor("the restriction line locked") { group.checkedRadioButtonId == R.id.off && !line.isEnabled }
        app.screen().requireViewById<View>(R.id.active_only).performClick()
        app.waitFor("the restriction line switchable") { line.isEnabled }
        app.waitFor("active only stored") { runBlocking { get<MapSettingsUseCase.ObserveVehicleRestriction>(MapSettingsUseCase.ObserveVehicleRestriction::class.java).invoke(Unit).first() } == VehicleRestriction.ACTIVE_ONLY && group.checkedRadioButtonId == R.id.active_only }
        val shown = !line.isChecked
        line.isPressed = true // the app's Switch hands on only changes made by pressing it
        line.performClick()
        line.isPressed = false
        app.waitFor("the restriction line stored") { runBlocking { get<MapSchemeUseCase.ObserveShowRestrictionLine>(MapSchemeUseCase.ObserveShowRestrictionLine::class.java).invoke(Unit).first() } == shown }
        assertEquals(VehicleRestriction.ACTIVE_ONLY, runBlocking { get<MapSettingsUseCase.ObserveVehicleRestriction>(MapSettingsUseCase.ObserveVehicleRestriction::class.java).invoke(Unit).first() })
        // Off then Active only tapped while the storage is still busy writing: Active only stays shown and stored (a late state of Off was stored back over it)
        whileStorageBusy { app.screen().requireViewById<View>(R.id.off).performClick(); app.screen().requireViewById<View>(R.id.active_only).performClick() }
        app.waitFor("active only kept") { app.idle(); group.checkedRadioButtonId == R.id.active_only && runBlocking { get<MapSettingsUseCase.ObserveVehicleRestriction>(MapSettingsUseCase.ObserveVehicleRestriction::class.java).invoke(Unit).first() } == VehicleRestriction.ACTIVE_ONLY && line.isEnabled }
    }
}
