/*
 * Runs the governed speed screen against a Koin graph of shared modules and speedModule, plus
 * local string format, device, version and Navigation definitions. The first test sets a state,
 * confirms it, polls the Observe use case until the value is stored, then reads a newly fetched
 * view model's state. The second test checks only which parsed speeds allow confirmation, without
 * storing anything.
 */
package trucker.feature.speed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.common.analytic.di.AnalyticModuleKt.analyticModule
import trucker.common.android.di.AndroidModuleKt.androidModule
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.location.di.locationModule
import trucker.common.maps.di.mapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.route.di.routeModule
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.feature.speed.di.speedModule
import trucker.feature.speed.domain.SpeedNavigation
import trucker.feature.speed.presentation.GovernedSpeedViewModel
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.library.text.system.ResourceStringFormat

/** The governed speed screen: an entered speed is stored on confirm and shown when the screen opens again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GovernedSpeedTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Each test calls this first; Firebase is reset before Koin starts, and tearDown stops Koin.
     */
    private fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, androidModule, activityModule, permissionModule, locationModule, mapsModule, unitModule,
                analyticModule, routeModule, speedModule, module {
                    single { ResourceStringFormat(app.resources) }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    // Unlike the device single, ApplicationVersion is a factory, so each lookup
                    // builds a new instance.
                    factory { ApplicationVersion("1.0", 1) }
                    single { Navigation(get()) } bind SpeedNavigation::class
                })
        }
    }

    /**
     * The first test calls this twice and treats the second result as the reopened screen.
     */
    private fun vm() = get<GovernedSpeedViewModel>(GovernedSpeedViewModel::class.java)

    @Test
    fun aConfirmedSpeedIsStoredAndShownOnReopen() = runBlocking {
        start()
        val first = vm()
        // Sets the state directly to the one built from the parsed 65, as if the user had typed
        // it.
        first.states.update { first.toState(first.speedParser.parse(65).value) }
        first.onConfirm()
        val observe = get<GovernedSpeedUseCase.Observe>(GovernedSpeedUseCase.Observe::class.java)
        // 65 mph is 29.06 m/s, kept as entered.
        val entered = first.speedParser.parse(65).value
        // Polls the first emitted stored speed every 20 ms until it equals the parsed 65, failing
        // after 5 s.
        withTimeout(5000) { while (observe(Unit).first() != entered) { ShadowLooper.idleMainLooper(); delay(20) } }
        val reopened = vm()
        // Waits until the reopened view model has loaded a number, failing after 5 s.
        val state = withTimeout(5000) { var s = reopened.states.value; while (s.number == null) { ShadowLooper.idleMainLooper(); delay(20); s = reopened.states.value }; s }
        // The stored speed shows as the text "65" and can be confirmed again.
        assertEquals("65", state.text)
        assertTrue(state.confirmEnabled)
    }

    @Test
    fun onlyWholeSpeedsFrom5To150CanBeConfirmed() {
        start()
        val vm = vm()
        // Boundary checks: 151 is rejected, 150 accepted, and 4 rejected.
        assertFalse(vm.toState(vm.speedParser.parse(151).value).confirmEnabled)
        assertTrue(vm.toState(vm.speedParser.parse(150).value).confirmEnabled)
        assertFalse(vm.toState(vm.speedParser.parse(4).value).confirmEnabled)
    }
}
