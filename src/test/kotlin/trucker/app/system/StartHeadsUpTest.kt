package trucker.app.system

import android.Manifest
import android.app.Application
import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.MapMarker
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.here.sdk.navigation.SpeedLimit
import trucker.app.device.Navigation
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.data.SpeedLimitManager
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.UnitSystem
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.feature.speed.model.SpeedSign
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.PositionEntity
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.library.firebase.data.RemoteConfig
import trucker.feature.bottom.navigation.system.BottomNavItemView
import trucker.feature.heads.up.dashboard.system.DashboardFragment
import trucker.feature.heads.up.street.system.StreetFragment
import trucker.feature.heads.up.system.HeadsUpFragment
import trucker.feature.landing.domain.LandingNavigation

/** The bottom bar's Heads-up tab opens the free-drive screen of the started app: its map, controls, dashboard, speed and street panels; a fix through Android's LocationManager shows the speed; a truck stop's marker tapped opens its sheet, opaque over the dashboard. */
@RunWith(RobolectricTestRunner::class)
class StartHeadsUpTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone's screen, where the map's buttons stood full-width over the road ahead
    fun headsUpTabOpensTheFreeDriveScreen() {
        val app = started()
        val host = app.host
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.waitFor("Explore") { host.navController.currentDestination?.id == R.id.discoverFragment }

        val bar = app.activity.requireViewById<View>(R.id.bottom_navigation)
        bar.requireViewById<View>(R.id.heads_up).performClick()
        fun screen() = host.childFragmentManager.fragments.firstOrNull { it is HeadsUpFragment }?.takeIf { it.view?.isShown == true }
        fun street() = screen()?.childFragmentManager?.findFragmentById(R.id.heads_up_street) as? StreetFragment
        fun dashboard() = screen()?.childFragmentManager?.findFragmentById(R.id.dashboard) as? DashboardFragment
        app.waitFor("the free-drive screen with its panels") { host.navController.currentDestination?.id == R.id.headsUpFragment && street()?.view?.isShown == true && dashboard()?.view?.isShown == true }

        assertEquals(R.id.headsUpFragment, host.navController.currentDestination?.id)
        assertTrue(bar.requireViewById<BottomNavItemView>(R.id.heads_up).isActive)
        val view = screen()!!.requireView()
        assertTrue("the screen shows its map", screen()!!.childFragmentManager.findFragmentById(R.id.heads_up_map) is TruckersMapFragment)
        for (id in listOf(R.id.map_settings, R.id.zoom_in, R.id.zoom_out, R.id.speed)) assertTrue(view.requireViewById<View>(id).isShown)
        assertTrue("the street panel is shown", street()!!.requireView().requireViewById<TextView>(R.id.street).isShown)
        val distance = dashboard()!!.requireView().requireViewById<TextView>(R.id.distance_number)
        assertTrue("the dashboard shows the distance driven", distance.isShown && distance.text.isNotBlank())
        // a truck stop ahead of the truck (north, 670 m), within the radius heads-up looks for places in, where the map's full-width buttons lay over the map
        runBlocking { withContext(Dispatchers.Default) { get<RemoteConfig>(RemoteConfig::class.java).value.setDefaultsAsync(mapOf("FOLLOWME_POI_DISTANCE" to 5000L)).await() } }
        runBlocking { (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(arrayListOf(LocalAddedPoi("S", "Stop S", PositionEntity(41.886, -87.629), listOf("truck_stop"), null, null, null, null, null, null, null, null, "truck_stop", null, null, null, null, null, null)), arrayListOf(), arrayListOf(), null) }
        app.fix(GeoCoordinates(41.88, -87.63))
        val speed = view.requireViewById<View>(R.id.speed).requireViewById<TextView>(R.id.speed_actual)
        app.waitFor("the speed panel shows the speed") { speed.isShown && speed.text.toString() == "56 mph" }

        // the truck stop's marker tapped by a finger through the window (the map picks from the finger down and right; its view point found by Newton steps)
        val map = (screen()!!.childFragmentManager.findFragmentById(R.id.heads_up_map) as TruckersMapFragment).mapViewValid!!
        fun marker(): MapMarker? = map.markers().firstOrNull { (it.metadata?.getCustomValue("info") as? PoiMarkerInfo)?.model?.name == "Stop S" }
        // as a driver sees it: the marker on the map once heads-up has locked it on the truck (its Lock location button hidden; until then the map stays where it last looked)
        app.waitFor("the truck stop's marker on the map locked on the truck") { marker() != null && !view.requireViewById<View>(R.id.lock_location).isShown }
        marker()!!.coordinates.let { map.tapAt(it.latitude, it.longitude, throughWindow = true) }
        val sheet = view.requireViewById<View>(R.id.poi_detail_sheet)
        app.waitFor("the sheet names the truck stop") { sheet.isShown && sheet.requireViewById<TextView>(R.id.name_poi_detail).text.toString() == "Stop S" }
        assertTrue("the sheet hides the dashboard under it", sheet.background?.opacity == PixelFormat.OPAQUE)
    }

    private fun started(): StartedApp {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return StartedApp(180_000).also { it.startMapEngine(); HereSDKManager.mapInit.value = MapInit.FINISH }
    }

    private fun limit(mph: Double) = get<SpeedLimitManager>(SpeedLimitManager::class.java).values.run {
        value = SpeedLimit::class.java.getDeclaredConstructor(java.lang.Double::class.java).apply { isAccessible = true }.newInstance(mph * 0.44704)
    }

    /** In the settings (menu, then [open]) [choice] tapped until [stored]; heads-up opened from the bottom bar, a fix at 25 m/s (56 mph) taken, then the limit set to [mph] and shown against the speed: the speed panel. */
    private fun StartedApp.headsUpAfter(open: () -> Any?, choice: Int, stored: suspend () -> Boolean, mph: Double): View {
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        open()
        waitFor("the choice shows") { activity.findViewById<View>(choice)?.isShown == true }
        tap(activity.requireViewById(choice))
        waitFor("the choice stored") { runBlocking { stored() } }
        activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.heads_up).performClick()
        at(R.id.headsUpFragment)
        val panel = screen().requireViewById<View>(R.id.speed)
        fix(GeoCoordinates(39.74, -104.99))
        waitFor("the speed shows") { panel.requireViewById<TextView>(R.id.speed_actual).text.isNotEmpty() }
        limit(mph)
        // as a driver sees it: the speed on its background for this limit (red over it); each speed's state waits for the stored speed sign choice, read off the main thread
        waitFor("the speed against the limit") { panel.requireViewById<View>(R.id.speed_actual).background?.let { shadowOf(it).createdFromResId in listOf(R.drawable.bg_speed_actual_over, R.drawable.bg_speed_actual_over_cut) } == mph < 56 }
        return panel
    }

    /** The display settings' speed sign choice, changed twice in one run, shows or hides heads-up's limit sign: Never not over the limit, When exceeding only over it, Always under it too. */
    @Test
    fun theSpeedSignChoiceShowsOrHidesTheLimitSign() {
        val app = started()
        val openDisplay = { get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit) }
        fun chosen(sign: SpeedSign): suspend () -> Boolean = { get<SpeedSignUseCase.Observe>(SpeedSignUseCase.Observe::class.java)(Unit).first() == sign }
        fun TextView.isSign(text: String) = isShown && this.text.toString() == text
        var sign = app.headsUpAfter(openDisplay, R.id.speed_sign_never, chosen(SpeedSign.Disabled.INSTANCE), 50.0).requireViewById<TextView>(R.id.speed_limit)
        assertFalse("Never: no sign over the limit", sign.isShown)
        sign = app.headsUpAfter(openDisplay, R.id.speed_sign_exceeding, chosen(SpeedSign.Enabled.Exceeding.INSTANCE), 65.0).requireViewById(R.id.speed_limit)
        assertFalse("When exceeding: no sign under the limit", sign.isShown)
        limit(50.0)
        app.waitFor("When exceeding: the sign over the limit") { sign.isSign("50 mph") }
        sign = app.headsUpAfter(openDisplay, R.id.speed_sign_always, chosen(SpeedSign.Enabled.Always.INSTANCE), 65.0).requireViewById(R.id.speed_limit)
        app.waitFor("Always: the sign under the limit") { sign.isSign("65 mph") }
    }

    /** With the speed sign always shown, heads-up's speed panel shows the limit on its sign and the speed on the under-limit background; a lower limit under the same speed turns both to their over-limit backgrounds. */
    @Test
    fun theSpeedPanelShowsTheLimitSignAndChangesOverTheLimit() {
        val app = started()
        val openDisplay = { get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit) }
        val panel = app.headsUpAfter(openDisplay, R.id.speed_sign_always, { get<SpeedSignUseCase.Observe>(SpeedSignUseCase.Observe::class.java)(Unit).first() == SpeedSign.Enabled.Always.INSTANCE }, 65.0)
        fun View.on(res: Int) = background?.let { shadowOf(it).createdFromResId } == res
        val sign = panel.requireViewById<TextView>(R.id.speed_limit)
        val speed = panel.requireViewById<TextView>(R.id.speed_actual)
        app.waitFor("under the limit: the sign and the speed on their under-limit backgrounds") { sign.isShown && sign.on(R.drawable.bg_speed_limit_normal) && speed.on(R.drawable.bg_speed_actual_normal_cut) }
        limit(50.0)
        app.waitFor("over the limit: the sign and the speed on their over-limit backgrounds") { sign.on(R.drawable.bg_speed_limit_over) && speed.on(R.drawable.bg_speed_actual_over_cut) }
    }

    /** Metric chosen in the unit settings: heads-up's speed panel reads the speed and the limit in km/h. */
    @Test
    fun metricUnitsReachTheSpeedPanel() {
        val app = started()
        val openUnits = { get<SettingsUseCase.OpenUnitSettings>(SettingsUseCase.OpenUnitSettings::class.java).invoke(Unit) }
        val panel = app.headsUpAfter(openUnits, R.id.units_metric, { get<UnitSystemUseCase.Load>(UnitSystemUseCase.Load::class.java)() == UnitSystem.METRIC }, 50.0)
        app.waitFor("the limit in km/h") { panel.requireViewById<TextView>(R.id.speed_limit).text.toString() == "80 km/h" }
        assertEquals("90 km/h", panel.requireViewById<TextView>(R.id.speed_actual).text.toString())
    }

    /** On the default small screen, with a fix and the limit sign always shown, heads-up's panels fit above the bottom bar: the speed reads whole and the street panel shows. */
    @Test
    fun theSpeedAndStreetPanelsFitOnASmallScreen() {
        val app = started()
        val openDisplay = { get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit) }
        val panel = app.headsUpAfter(openDisplay, R.id.speed_sign_always, { get<SpeedSignUseCase.Observe>(SpeedSignUseCase.Observe::class.java)(Unit).first() == SpeedSign.Enabled.Always.INSTANCE }, 50.0)
        fun TextView.readable() = shownWhole() && height >= layout.height + totalPaddingTop + totalPaddingBottom
        app.waitFor("the limit sign shows") { panel.requireViewById<TextView>(R.id.speed_limit).readable() }
        assertTrue("the speed reads whole", panel.requireViewById<TextView>(R.id.speed_actual).readable())
        assertTrue("the street panel shows", app.screen().requireViewById<TextView>(R.id.street).readable())
    }
}
