package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import java.time.Duration

/** Map view settings in the started app (opened as the settings hub does): each of its six rows opens its own sub-screen. */
@RunWith(RobolectricTestRunner::class)
class StartMapSettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun mapViewSettingsOpenTheirSixSubScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenMapViewSettings>(SettingsUseCase.OpenMapViewSettings::class.java).invoke(Unit)
        at(R.id.mapSettingsFragment)

        val rows = listOf(R.id.text_size to R.id.textSizeFragment, R.id.traffic_info to R.id.trafficFlowFragment,
            R.id.vehicle_restrictions to R.id.vehicleRestrictionFragment, R.id.road_exit_labels to R.id.roadExitLabelsFragment,
            R.id.terrain to R.id.terrainFragment, R.id.landmarks to R.id.landmarksFragment)
        for ((row, screen) in rows) {
            host.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<View>(row).performClick()
            at(screen)
            assertNotNull(host.childFragmentManager.primaryNavigationFragment?.view)
            activity.onBackPressedDispatcher.onBackPressed()
            at(R.id.mapSettingsFragment)
        }
    }
}
