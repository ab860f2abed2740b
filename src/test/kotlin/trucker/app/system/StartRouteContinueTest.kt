package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.WaypointEntry
import trucker.feature.discover.domain.DiscoverUseCase

/** Starting a route from Explore while a route is stored asks "continue or new"; "new route" opens the route definition. */
@RunWith(RobolectricTestRunner::class)
class StartRouteContinueTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aStoredRouteIsOfferedAndANewOneOpensTheRouteDefinition() {
        val app = StartedApp()
        app.idle()
        runBlocking {
            get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java).invoke(listOf(WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(41.88, -87.63)), WaypointEntry.Empty))
            get<DiscoverUseCase.GoToRoute>(DiscoverUseCase.GoToRoute::class.java).invoke()
        }
        app.at(R.id.routeContinueConfirmationFragment)
        app.dialog().requireViewById<View>(R.id.new_route).performClick()
        app.at(R.id.routeDefinitionFragment)
    }
}
