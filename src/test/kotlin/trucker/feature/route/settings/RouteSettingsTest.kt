/*
 * Checks that the route settings screen writes avoid switches and the route type to storage and
 * reflects them in its rows. Each test starts Koin with the four app modules and Firebase, then
 * drives RouteSettingsViewModel. Because writes complete asynchronously, each test polls the
 * matching Load use case until the stored value changes before it reads the screen state.
 */
package trucker.feature.route.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import trucker.common.route.model.Routing
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.route.settings.model.RouteType
import trucker.feature.route.settings.presentation.RouteSettingsViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteSettingsTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    /**
     * Stopping Koin after each test lets the next startKoin succeed, since Koin refuses to start
     * while a context is running.
     */
    @After fun tearDown() = stopKoin()

    /**
     * Reads only the first state and returns the routing value of each enabled Switch row, in row
     * order.
     */
    private fun switches(viewModel: RouteSettingsViewModel) = runBlocking { viewModel.states.first() }.rows
        .filterIsInstance<RouteSettingsViewModel.State.Row.Switch>().filter { it.enabled }.map { it.routing }

    @Test
    fun anAvoidSwitchedOnIsStoredOverTheDefaultsAndShownOn() {
        val viewModel = get<RouteSettingsViewModel>(RouteSettingsViewModel::class.java)
        val load = get<AvoidUseCase.Load>(AvoidUseCase.Load::class.java)
        // Nothing stored: ferries and dirt roads are avoided
        assertEquals(setOf(Routing.Avoid.FERRY, Routing.Avoid.DIRT_ROAD), runBlocking { load(Unit) })

        // Switches one avoid option, then polls the stored set up to 900 times with 100 ms sleeps,
        // about 90 s, until its membership matches on; a timeout is not reported here but surfaces
        // in the asserts below.
        fun switch(avoid: Routing.Avoid, on: Boolean) {
            viewModel.switchRouting(avoid, on)
            for (i in 0 until 900) { ShadowLooper.idleMainLooper(); if ((avoid in runBlocking { load(Unit) }) == on) break; Thread.sleep(100) }
        }
        // Traced from the defaults {FERRY, DIRT_ROAD}: turning TOLL on gives {FERRY, DIRT_ROAD,
        // TOLL}, then turning FERRY off leaves {TOLL, DIRT_ROAD}.
        switch(Routing.Avoid.TOLL, true)
        switch(Routing.Avoid.FERRY, false)
        assertEquals(setOf(Routing.Avoid.TOLL, Routing.Avoid.DIRT_ROAD), runBlocking { load(Unit) })
        // The list order follows the row order, so TOLL must come before DIRT_ROAD on the screen.
        assertEquals(listOf(Routing.Avoid.TOLL, Routing.Avoid.DIRT_ROAD), switches(viewModel))
    }

    @Test
    fun theRouteTypePickedIsStoredAndItsRadioAloneIsOn() {
        val viewModel = get<RouteSettingsViewModel>(RouteSettingsViewModel::class.java)
        val load = get<RouteTypeUseCase.Load>(RouteTypeUseCase.Load::class.java)
        // Gives the option of every enabled RadioButton row in the current first state, so a
        // single-element list means exactly one radio is on.
        val checked = { runBlocking { viewModel.states.first() }.rows.filterIsInstance<RouteSettingsViewModel.State.Row.RadioButton>().filter { it.enabled }.map { it.option } }
        // nothing stored: the fastest route
        assertEquals(RouteType.FASTEST, runBlocking { load() })
        assertEquals(listOf(Routing.Option.FASTEST), checked())

        viewModel.selectRoutingOption(Routing.Option.SHORTEST)
        // Waits, up to about 90 s, until the stored route type reads back as SHORTEST.
        for (i in 0 until 900) { ShadowLooper.idleMainLooper(); if (runBlocking { load() } == RouteType.SHORTEST) break; Thread.sleep(100) }
        assertEquals(RouteType.SHORTEST, runBlocking { load() })
        // Only the SHORTEST radio may be on after the change, with FASTEST now off.
        assertEquals(listOf(Routing.Option.SHORTEST), checked())
    }
}
