package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase

/** Map view settings in the started app (opened as the settings hub does): each of its six rows opens its own sub-screen. */
@RunWith(RobolectricTestRunner::class)
class StartMapSettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun mapViewSettingsOpenTheirSixSubScreens() {
        val app = StartedApp()
        app.idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenMapViewSettings>(SettingsUseCase.OpenMapViewSettings::class.java).invoke(Unit)
        app.at(R.id.mapSettingsFragment)

        val rows = listOf(R.id.text_size to R.id.textSizeFragment, R.id.traffic_info to R.id.trafficFlowFragment,
            R.id.vehicle_restrictions to R.id.vehicleRestrictionFragment, R.id.road_exit_labels to R.id.roadExitLabelsFragment,
            R.id.terrain to R.id.terrainFragment, R.id.landmarks to R.id.landmarksFragment)
        for ((row, screen) in rows) {
            app.screen().requireViewById<View>(row).performClick()
            app.at(screen)
            assertNotNull(app.host.childFragmentManager.primaryNavigationFragment?.view)
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.at(R.id.mapSettingsFragment)
        }
    }
}
