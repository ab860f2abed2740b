package trucker.app.system

import android.graphics.Rect
import android.view.View
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import trucker.common.maps.model.Coordinate
import trucker.common.maps.system.GoogleMapFragment
import trucker.common.place.model.Address
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin

/** Place refinement's map dragged by a finger: street view opens at the point under the crosshair (and back, the map looks there again), a stop picked on the map ("pick on the map" and its neighbours 48 dp tall; its crosshair at the map's centre, no button over it) is added to the route there, and a stop's truck entrance is set there. */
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
        // back on place refinement, its new map looks at the point picked
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.placeRefinementFragment)
        val map = app.host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.google_map) as GoogleMapFragment
        app.waitFor("the map looks at the point picked") { map.map?.cameraPosition?.let { Coordinate.fromDoubles(it.target.latitude, it.target.longitude).isOneTileEastOf(41.88, -87.63) && it.zoom == 18f } == true }
    }

    @Test
    fun aStopPickedOnTheDraggedMapIsAddedToTheRoute() {
        val app = StartedApp()
        app.idle()
        // a stop is added to a route: the place search opens, and "select on map" opens place refinement at the map's centre
        get<WaypointDefinitionUseCase.Define>(WaypointDefinitionUseCase.Define::class.java)(NewWaypointPlacement.Append(0))
        app.at(R.id.waypointDefinitionFragment)
        // its three picks are a finger's targets, 48 dp tall, and a finger on "select on map" takes it
        assertEquals(listOf(true, true, true), listOf(R.id.select_location, R.id.select_on_map, R.id.select_favorite).map { app.screen().requireViewById<View>(it).height >= 48 * app.activity.resources.displayMetrics.density })
        app.tap(app.screen().requireViewById(R.id.select_on_map))
        app.at(R.id.placeRefinementFragment)
        // its crosshair marks the map's centre, the point that is picked
        fun centre(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { listOf(it[0] + view.width / 2, it[1] + view.height / 2) }
        val crosshair = app.screen().requireViewById<View>(R.id.select_location_crosshair)
        app.waitFor("the crosshair is at the map's centre") { crosshair.height > 0 && centre(crosshair) == centre(app.screen().requireViewById(R.id.google_map)) }
        // none of the map's buttons lies over it: the crosshair and the map around it are in view
        val mark = Rect().also { crosshair.getGlobalVisibleRect(it) }
        assertEquals(emptyList<String>(), listOf(R.id.switch_scheme, R.id.zoom_in, R.id.zoom_out, R.id.toolbar, R.id.street_view).map { app.screen().requireViewById<View>(it) }
            .filter { Rect.intersects(Rect().also { r -> it.getGlobalVisibleRect(r) }, mark) }.map { app.activity.resources.getResourceEntryName(it.id) })
        val place = app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()

        app.at(R.id.routeDefinitionFragment)
        val waypoints = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        app.waitFor("the stop is on the route") {
            waypoints.value.any { (it as? WaypointEntry.Valid.Real)?.waypoint?.coordinate?.isOneTileEastOf(place.latitude, place.longitude) == true }
        }
    }

    @Test
    fun aStopsTruckEntranceIsSetWhereTheMapWasDragged() {
        val app = StartedApp()
        val address = Address("S Pulaski Rd", "5100", "Chicago", "60632", Address.State("Illinois", "IL"), Address.Country("USA", "US"))
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(
            Waypoint(null, Coordinate.fromDoubles(39.10, -84.51), WaypointOrigin.POI),
            Waypoint(WaypointDescription(address), Coordinate.fromDoubles(41.80, -87.72), WaypointOrigin.ADDRESS)))
        app.at(R.id.routeDefinitionFragment)
        // the destination with a full address asks whether it has a truck entrance
        val entranceQuestion = { app.screen().requireViewById<RecyclerView>(R.id.waypoint_list).findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.truck_entrance_text) }
        app.waitFor("the truck entrance is offered") { entranceQuestion()?.isShown == true }
        entranceQuestion()!!.performClick()
        app.at(R.id.placeRefinementFragment)
        app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()

        val waypoints = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        app.waitFor("the stop leads to its truck entrance") {
            (waypoints.value.getOrNull(1) as? WaypointEntry.Valid.Real)?.waypoint?.truckEntranceCoordinate?.isOneTileEastOf(41.80, -87.72) == true
        }
    }
}
