/*
 * Switches the unit system through the unit settings view model and checks how the injected
 * DistanceFormat shows 2500 m. Each switch is followed by polling, because the format only changes
 * once the new setting has been processed.
 */
package trucker.feature.unit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.unit.model.Distance
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.region.presentation.UnitSettingsViewModel

/**
 * Runs the full app Koin modules on a freshly set-up Firebase app, with no sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnitSettingsTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    @After fun tearDown() = stopKoin()

    /**
     * Tries up to 100 times at 20 ms, about 2 s, running main-looper work each time. It returns
     * the last text even on a mismatch, so the assertion shows what was produced.
     */
    private fun awaitFormat(format: DistanceFormat, distance: Distance, expected: String): String {
        var all = ""
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); all = format.format(distance).all; if (all == expected) break; Thread.sleep(20) }
        return all
    }

    @Test
    fun switchingTheUnitSystemChangesHowADistanceIsFormatted() {
        val viewModel = get<UnitSettingsViewModel>(UnitSettingsViewModel::class.java)
        val format = get<DistanceFormat>(DistanceFormat::class.java)
        val distance = Distance(2500)

        viewModel.onUnitsMetric()
        // In metric, 2500 m is 2.5 km.
        assertEquals("2.5 km", awaitFormat(format, distance, "2.5 km"))

        // 2500 m is 1.55 miles, shown with one decimal place
        viewModel.onUnitsImperial()
        assertEquals("1.6 mi", awaitFormat(format, distance, "1.6 mi"))
    }
}
