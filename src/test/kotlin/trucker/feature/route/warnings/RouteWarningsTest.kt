/*
 * Checks that every route warning switch starts on, that turning one off is stored, and that
 * turning the master switch off hides the per-warning rows. Koin is started inside the test with
 * only the shared-preferences, storage and route warnings modules. The test drives
 * RouteWarningsViewModel and reads the stored set back through RouteWarningsRepository, polling
 * wherever a write or state update is asynchronous.
 */
package trucker.feature.route.warnings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.storage.di.storageModule
import trucker.feature.route.warnings.di.RouteWarningsModuleKt
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.model.RouteWarning
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel.State.Row
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteWarningsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun warningSwitchesStartOnAndTurningOneOffIsStored() = runBlocking {
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(spModule, storageModule, RouteWarningsModuleKt.routeWarningsModule)
        }
        val vm = KoinJavaComponent.get<RouteWarningsViewModel>(RouteWarningsViewModel::class.java)
        val rows = vm.states.first().rows
        // The master switch is the first row and starts on.
        assertEquals(Row.ShowRouteWarningsSwitch(enabled = true), rows.first())
        val switches = rows.filterIsInstance<Row.RouteWarningSwitch>()
        // One switch row per RouteWarning entry, each on when nothing is stored.
        assertEquals(RouteWarning.entries.size, switches.size)
        assertTrue(switches.all { it.enabled })
        // Only the last warning row hides its divider.
        assertEquals(listOf(true, false), listOf(switches.first().showDivider, switches.last().showDivider))

        vm.warningChanged(RouteWarning.TOLL, false)
        val repository = KoinJavaComponent.get<RouteWarningsRepository>(RouteWarningsRepository::class.java)
        // A null load means nothing stored yet, so it polls every 20 ms for up to 5 s; withTimeout
        // throws if the write never lands.
        withTimeout(5000) { while (repository.load() == null) { ShadowLooper.idleMainLooper(); delay(20) } }
        // The stored set is every warning except TOLL, not just the changed one.
        assertEquals(RouteWarning.entries.toSet() - RouteWarning.TOLL, repository.load())
        assertTrue(vm.states.first().rows.filterIsInstance<Row.RouteWarningSwitch>().single { it.warning == RouteWarning.TOLL }.enabled.not())

        // switching the master off leaves only the master switch
        vm.showChanged(false)
        // Re-reads the first state every 20 ms until at most one row is left, failing after 5 s.
        val rowsOff = withTimeout(5000) { var r = vm.states.first().rows; while (r.size > 1) { ShadowLooper.idleMainLooper(); delay(20); r = vm.states.first().rows }; r }
        assertEquals(listOf(Row.ShowRouteWarningsSwitch(enabled = false)), rowsOff)
    }
}
