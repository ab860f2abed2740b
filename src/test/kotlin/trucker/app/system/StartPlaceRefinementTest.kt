package trucker.app.system

import android.view.View
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.model.Coordinate
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.WaypointEntry

/** Place refinement's map dragged by a finger: street view opens at the point under the crosshair, and a stop picked on the map is added to the route there. */
@RunWith(RobolectricTestRunner::class)
class StartPlaceRefinementTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun streetViewOpensAtThePointTheMapWasDraggedTo() {
        val app = StartedApp()
        app.openReportDetail()
        app.screen().requireViewById<View>(R.id.location_button).performClick()
        app.at(R.id.placeRefinementFragment)
        app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.street_view).performClick()

        app.at(R.id.placeStreetViewFragment)
        val streetView = app.host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.street_view) as SupportStreetViewPanoramaFragment
        var shown: Coordinate? = null
        app.waitFor("the panorama shows the place") {
            streetView.getStreetViewPanoramaAsync { panorama -> panorama.location?.position?.let { shown = Coordinate.fromDoubles(it.latitude, it.longitude) } }
            shown?.isOneTileEastOf(41.88, -87.63) == true
        }
    }

    @Test
    fun aStopPickedOnTheDraggedMapIsAddedToTheRoute() {
        val app = StartedApp()
        app.idle()
        // a stop is added to a route: the place search opens, and "select on map" opens place refinement at the map's centre
        get<WaypointDefinitionUseCase.Define>(WaypointDefinitionUseCase.Define::class.java)(NewWaypointPlacement.Append(0))
        app.at(R.id.waypointDefinitionFragment)
        app.screen().requireViewById<View>(R.id.select_on_map).performClick()
        app.at(R.id.placeRefinementFragment)
        val place = app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()

        app.at(R.id.routeDefinitionFragment)
        val waypoints = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        app.waitFor("the stop is on the route") {
            waypoints.value.any { (it as? WaypointEntry.Valid.Real)?.waypoint?.coordinate?.isOneTileEastOf(place.latitude, place.longitude) == true }
        }
    }
}
