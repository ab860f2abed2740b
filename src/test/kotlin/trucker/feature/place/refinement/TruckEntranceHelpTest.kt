/*
 * Checks the truck entrance question through its view model. A destination with a full address and
 * no known entrance makes the question show with the city name. Choosing don't ask hides it and
 * stores that choice, so a view model fetched again stays hidden. Setup starts a Firebase app, an
 * anonymous sign-in and all app Koin modules before each test; teardown stops Koin.
 */
package trucker.feature.place.refinement

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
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
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Address
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.waypoint.data.InitialWaypointsRepositoryImpl
import trucker.common.waypoint.domain.InitialWaypointsRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.place.refinement.presentation.TruckEntranceHelpViewModel

/** The truck entrance question has no screen that shows it (TruckEntranceHelpFragment is placed nowhere); its view model is checked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TruckEntranceHelpTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The anonymous sign-in is started but not awaited; the test goes on without its result.
        FirebaseAuth.getInstance().signInAnonymously()
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    @After fun tearDown() = stopKoin()

    /**
     * Runs the main looper and polls every 100 ms, up to 900 times; it returns silently when time
     * runs out, leaving the assertions to fail.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 900) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(100) }
    }

    @Test
    fun aDestinationWithAFullAddressAndNoKnownEntranceIsAskedAboutUntilDontAsk() {
        val address = Address("S Pulaski Rd", "5100", "Chicago", "60632", Address.State("Illinois", "IL"), Address.Country("USA", "USA"))
        // The waypoints go in through the initial waypoints repository; the second one, with a
        // full address and ADDRESS origin, is the destination the question is about.
        runBlocking {
            (get<InitialWaypointsRepository>(InitialWaypointsRepository::class.java) as InitialWaypointsRepositoryImpl).store(listOf(
                Waypoint(null, Coordinate.fromDoubles(39.10, -84.51), WaypointOrigin.POI),
                Waypoint(WaypointDescription(address), Coordinate.fromDoubles(41.80, -87.72), WaypointOrigin.ADDRESS)))
        }
        val viewModel = get<TruckEntranceHelpViewModel>(TruckEntranceHelpViewModel::class.java)
        waitFor { viewModel.last().showFragment }
        // The state holds the city of the destination address, Chicago, and the show flag.
        assertEquals(TruckEntranceHelpViewModel.State("Chicago", true), viewModel.last())

        // "don't ask" hides the question and is kept: a new question stays hidden
        runBlocking { viewModel.dontAsk() }
        assertEquals(false, viewModel.last().showFragment)
        // The stored choice is read back through the Observe use case, whose first value is true
        // once don't ask was chosen.
        assertEquals(true, runBlocking { get<TruckEntranceDontAskUseCase.Observe>(TruckEntranceDontAskUseCase.Observe::class.java)(Unit).first() })
        val again = get<TruckEntranceHelpViewModel>(TruckEntranceHelpViewModel::class.java)
        // The view model fetched again gets about 200 ms of looper runs to pick up the stored
        // choice before its state is checked.
        for (i in 0 until 10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(false, again.last().showFragment)
    }
}
