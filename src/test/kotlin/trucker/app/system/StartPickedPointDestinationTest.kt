/*
 * Takes the app to Explore through the landing navigation, opens the location-purpose dialog
 * through its use case and taps Destination, then checks that route definition opens. It then
 * reads the stored waypoints back through the waypoint use case. It compares them with the centre
 * that the map outlook use case reports, so the check holds only if the dialog's choice and both
 * use cases share the same state.
 */
package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.WaypointEntry
import trucker.common.route.definition.domain.LocationPurposeUseCase
import trucker.feature.discover.system.ChooseLocationPurposeFragment
import trucker.feature.landing.domain.LandingNavigation

/** A point picked on Explore chosen as destination: route definition opens on a route from the current location to the map centre. */
@RunWith(RobolectricTestRunner::class)
class StartPickedPointDestinationTest {
    /**
     * Stops the global Koin context that this test's app started, so a later test in the same JVM
     * can start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPickedPointBecomesTheDestination() {
        val app = StartedApp()
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // This checks the back stack rather than the current destination, so it still passes when
        // something opens over Explore.
        app.waitFor("Explore is visited") { app.host.navController.currentBackStack.value.any { it.destination.id == R.id.discoverFragment } }
        get<LocationPurposeUseCase.Choose>(LocationPurposeUseCase.Choose::class.java).invoke(Unit)
        app.at(R.id.chooseLocationPurposeFragment)
        // Explore may offer the offline maps update over itself: the purpose dialog is found by its type
        app.host.childFragmentManager.fragments.last { it is ChooseLocationPurposeFragment }.requireView().requireViewById<View>(R.id.purpose_destination).performClick()
        app.at(R.id.routeDefinitionFragment)
        val center = get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java).invoke(Unit)
        val stored = runBlocking { get<WaypointUseCase.Load>(WaypointUseCase.Load::class.java).invoke(null) }
        // Exactly two waypoints are expected, in this order: the current location first, then the
        // picked point.
        assertEquals(listOf(WaypointEntry.CurrentLocation::class, WaypointEntry.Location::class), stored.map { it::class })
        // The picked point must equal the map centre's latitude and longitude in degrees.
        assertEquals(WaypointEntry.Coordinate(center.latitude.degrees, center.longitude.degrees), (stored[1] as WaypointEntry.Location).coordinate)
    }
}
