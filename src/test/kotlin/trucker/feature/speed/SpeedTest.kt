/*
 * Runs the speed view model on real Koin modules under Robolectric. It feeds in a location with a
 * measured speed and a navigator limit, then reads back the formatted texts and flags. A second
 * test calls the warning check directly with speeds on either side of its threshold, with no limit
 * and with no measured speed.
 */
package trucker.feature.speed

import android.Manifest
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.navigation.SpeedLimit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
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
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.started
import trucker.common.location.di.locationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.data.SpeedLimitManager
import trucker.common.maps.di.mapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.common.unit.model.Speed
import trucker.feature.speed.di.speedModule
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.speed.model.CurrentSpeed
import trucker.feature.speed.model.CurrentSpeedWarning
import trucker.feature.speed.presentation.SpeedViewModel
import trucker.library.activity.di.activityModule
import trucker.library.sp.di.spModule
import trucker.library.text.system.ResourceStringFormat

/** The speed view: the navigator's limit and the measured speed, flagged once over the limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeedTest {
    /**
     * Each test starts Koin itself, and Koin will not start twice at once, so it is stopped after
     * every test.
     */
    @After fun tearDown() { stopKoin() }

    // The HERE stand-in's routes carry no limits, so the limit a navigator would report is made here.
    private fun limit(metersPerSecond: Double) =
        SpeedLimit::class.java.getDeclaredConstructor(java.lang.Double::class.java).apply { isAccessible = true }.newInstance(metersPerSecond)

    @Test
    fun showsTheReportedLimitAndWarnsWhenOverIt() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Location permissions are granted on the application shadow before the modules start, so
        // permission checks in the location code find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, activityModule, permissionModule, locationModule, unitModule, mapsModule, speedModule, module { single { ResourceStringFormat(app.resources) } })
        }
        started(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val vm = KoinJavaComponent.get<SpeedViewModel>(SpeedViewModel::class.java)
        val manager = KoinJavaComponent.get<SpeedLimitManager>(SpeedLimitManager::class.java)
        HereSDKManager.locations.value = Location(GeoCoordinates(40.0, -75.0)).apply { speedInMetersPerSecond = 30.0 }
        val state = withTimeout(5000) {
            var s: SpeedViewModel.State? = null
            // The collector is a child coroutine on the runBlocking thread, so it only runs while
            // the loop below is suspended in delay.
            val job = launch { vm.states.collect { s = it } }
            // Each pass sets a fresh 25 m/s limit, runs pending main-looper work and yields for 20
            // ms, until a state with the limit shown arrives; withTimeout fails the test after 5
            // s.
            while (s?.limitVisible != true) { manager.values.value = limit(25.0); ShadowLooper.idleMainLooper(); delay(20) }
            // The collector never ends by itself, so it is cancelled; without this, withTimeout
            // would wait on it until the timeout.
            job.cancel(); s
        }
        // At about 2.237 mph per m/s, the 25 m/s limit is 55.9, rounded to 56 mph, and the
        // measured 30 m/s is 67.1, shown as 67 mph, which is over the limit.
        assertEquals("56 mph", state.limit)
        assertEquals("67 mph", state.measured)
        assertTrue(state.measuredVisible && state.measuredOverLimit)
    }

    @Test
    fun warnsOnlyAboveTheLimitPlusTolerance() {
        val check = SpeedWarningUseCase.CheckAgainst
        // 22.2352 is the 20 m/s limit plus 2.2352 m/s, exactly 5 mph. A speed at that sum gives no
        // warning, while 22.24, just above it, does.
        assertEquals(CurrentSpeedWarning.NONE, check(CurrentSpeed(Speed(22.2352), Speed(20.0), null)))
        assertEquals(CurrentSpeedWarning.OVER_LIMIT, check(CurrentSpeed(Speed(22.24), Speed(20.0), null)))
        // With no limit there is nothing to exceed, and with no measured speed the check must not
        // report over-limit either.
        assertEquals(CurrentSpeedWarning.NONE, check(CurrentSpeed(Speed(40.0), null, null)))
        assertFalse(check(CurrentSpeed(null, Speed(20.0), null)) == CurrentSpeedWarning.OVER_LIMIT)
    }
}
