package trucker.app.system

import android.graphics.Bitmap
import com.google.firebase.Timestamp
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapScene
import android.view.View
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.ZonedDateTime
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapType
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.PositionEntity
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.domain.FirebaseUpcomingPoiRepository
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.RouteCalculationProgress

/** The POIs ahead on the guided route show as markers on the guidance map; a weigh station's marker carries its reported status. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the markers' pins are drawn
class StartGuidanceRouteOverviewTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun thePoisAheadShowOnTheGuidanceMapTheWeighStationWithItsStatus() {
        val app = StartedApp()
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret"))) // the map engine is up
        val guided = app.openGuidanceOnAPickedRoute()
        // Before guidance starts its search along the route: a truck stop by the road and a weigh station on its right
        // (south-west, driving south-east) in the local POI database, the weigh station reported open an hour ago.
        val path = ((get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl).progress.value as RouteCalculationProgress.Done).routes.first().path
        fun poi(id: String, category: String, at: Coordinate) = LocalAddedPoi(id, id, PositionEntity(at.latitude.degrees - 0.003, at.longitude.degrees - 0.003),
            listOf(category), null, null, null, null, null, null, null, null, category, null, null, null, null, null, null)
        val stop = path[path.size / 4]
        val station = path[path.size / 2]
        runBlocking { (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(arrayListOf(poi("stop-1", "truck_stop", stop), poi("ws-1", "weigh_station", station)), arrayListOf(), arrayListOf(), null) }
        (get<FirebaseUpcomingPoiRepository>(FirebaseUpcomingPoiRepository::class.java) as FirebaseUpcomingPoiRepositoryImpl).firestore.collection("ugc").document("ws-1")
            .collection("weigh_station_status").document().set(mapOf("status" to "OPEN", "timestamp" to Timestamp(ZonedDateTime.now().minusHours(1).toEpochSecond(), 0)))
        app.waitFor("guidance starts") { guided.value != null }

        val map = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager.findFragmentById(R.id.guidance_map) as TruckersMapFragment
        fun markers(): List<MapMarker> = map.mapViewValid?.markers().orEmpty()
        fun at(c: Coordinate) = markers().firstOrNull { Math.abs(it.coordinates.latitude - c.latitude.degrees + 0.003) < 1e-9 }
        // the status dot of a pin (PoiState.toBitmap: centred 35 dp across, 31 dp down)
        fun dot(marker: MapMarker?): Int? {
            val image = marker?.let { MapMarker::class.java.getDeclaredField("image").apply { isAccessible = true }.get(it) } ?: return null
            val bitmap = image.javaClass.getDeclaredField("bitmap").apply { isAccessible = true }.get(image) as Bitmap
            val dp = app.activity.resources.displayMetrics.density
            return bitmap.getPixel((35 * dp).toInt(), (31 * dp).toInt())
        }
        val open = app.activity.getColor(R.color.colorSuccess)
        app.waitFor("the truck stop and the weigh station show on the map, the weigh station marked open") { at(stop) != null && dot(at(station)) == open }
    }

    /** Map settings opened from the guidance screen: Satellite chosen there shows on the guidance map once back, and so does the traffic setting (stored: without free flow). */
    @Test
    fun theMapSettingsChosenFromGuidanceShowOnItsMap() {
        val app = StartedApp()
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        fun screen() = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        screen().requireView().requireViewById<View>(R.id.map_settings).performClick()
        app.at(R.id.mapSettingsFragment)
        app.screen().requireViewById<View>(R.id.satellite_scheme).performClick()
        // stored before back (the settings' view model stores in its own scope, which back ends)
        app.waitFor("satellite is stored") { runBlocking { get<MapSchemeUseCase.ObserveMapType>(MapSchemeUseCase.ObserveMapType::class.java).invoke(Unit).first() } == MapType.SATELLITE }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.guidanceFragment)
        val scene = { field: String -> { (screen().childFragmentManager.findFragmentById(R.id.guidance_map) as TruckersMapFragment).mapViewValid?.mapScene
            ?.let { MapScene::class.java.getDeclaredField(field).apply { isAccessible = true }.get(it) } } }
        app.waitFor("the guidance map shows the satellite scheme and the traffic flow") {
            scene("scene")() == "hybrid-default-nolines-day.json" && (scene("features")() as? Map<*, *>)?.get("traffic flow") == "without free flow" }
    }
}
