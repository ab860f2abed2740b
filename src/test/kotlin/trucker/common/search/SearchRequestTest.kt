/*
 * Runs the place search through SearchUseCase.Request and reads the outcome from
 * SearchUseCase.ObserveProgress, in a Koin graph whose location repository always reports a fixed
 * Dallas position. setUp marks the HERE map as initialised, so by default the search goes to the
 * HERE engine. The last two tests set mapInit back to START to take the path used before the map
 * is ready: there, local POIs give the results and Google Places gives only predictions. A picked
 * prediction is resolved to a place through SearchPredictionUseCase.Search. tearDown stops Koin
 * and resets mapInit, so each test starts from the same global state.
 */
package trucker.common.search

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.location.di.locationModule
import trucker.common.location.domain.LocationRepository
import trucker.common.location.model.Location
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.di.mapsModule
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.network.di.networkModule
import trucker.common.permission.di.permissionModule
import trucker.common.place.di.placeModule
import trucker.common.place.domain.PoiResourcesRepository
import trucker.stub.api.ApiStub
import trucker.common.place.model.Query
import trucker.common.place.model.SearchProgress
import trucker.common.search.di.searchModule
import trucker.common.search.domain.SearchPredictionUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.common.place.model.SearchResult
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** The place search of the route planner and Explore map, answered by the HERE search engine, or by Google Places before the map is ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRequestTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // firebaseModule is part of every graph, so the default Firebase app is cleared and
        // registered again before each test.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // the driver is in Dallas
        val dallas = Location(Coordinate(Latitude(32.78), Longitude(-96.80)))
        startKoin {
            androidContext(app)
            // The inline module at the end supplies a SecretsProvider with null secrets and a
            // LocationRepository whose three methods all return the Dallas position.
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule, networkModule,
                permissionModule, activityModule, locationModule, mapsModule, unitModule, placeModule, searchModule, module {
                    single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                    factory<LocationRepository> { object : LocationRepository {
                        override fun observe() = flowOf(dallas)
                        override suspend fun load(force: Boolean) = dallas
                        override suspend fun requestFresh(timeoutMillis: Long) = dallas
                    } }
                })
        }
        // With mapInit at FINISH, the first test's searches go through the HERE search engine.
        HereSDKManager.mapInit.value = MapInit.FINISH
    }

    @After fun tearDown() { stopKoin(); HereSDKManager.mapInit.value = MapInit.START }

    /**
     * The request is awaited first and then the current value of the progress state flow is read.
     * Callers cast it to Done, so any other progress at that moment fails the test.
     */
    private fun search(text: String): SearchProgress = runBlocking {
        get<SearchUseCase.Request>(SearchUseCase.Request::class.java)(Query.Defined(text))
        get<SearchUseCase.ObserveProgress>(SearchUseCase.ObserveProgress::class.java)(Unit).value
    }

    @Test
    fun aNamedPlaceIsFoundFirstWithItsAddressAndAnUnknownNameFindsNothing() {
        val found = search("Trinity Truck Plaza") as SearchProgress.Done
        val first = found.results.first()
        assertEquals("Trinity Truck Plaza", first.place.title)
        // The vicinity segments, joined with spaces, must include the city the driver is in.
        assertTrue(first.place.vicinity!!.segments.joinToString(" ").contains("Dallas"))
        // Either a non-Done progress or a Done with no results passes here: the failed as? cast
        // gives null, and orEmpty turns that into an empty list.
        assertTrue((search("Qwxz Nowhere") as? SearchProgress.Done)?.results.orEmpty().isEmpty())
    }

    @Test
    fun beforeTheMapIsReadyTheLocalPoisGiveTheResultsAndGooglePlacesOnlyPredictions() {
        val stub = ApiStub.start(0)
        try {
            System.setProperty("trucker.api.url", stub.apiUrl())
            com.google.android.libraries.places.api.Places.initialize(ApplicationProvider.getApplicationContext(), "k")
            // Fills the local POI store from the server at the property's address, and updatePoi
            // must report success. These are the POIs that answer the search once mapInit is
            // START.
            assertTrue(runBlocking { get<PoiResourcesRepository>(PoiResourcesRepository::class.java).updatePoi() })
            // Setting START after the graph is built switches the search to the path used before
            // the map is ready.
            HereSDKManager.mapInit.value = MapInit.START
            val found = search("Prairie") as SearchProgress.Done
            // The results list holds only local POIs; Google Places entries appear only in
            // predictions.
            assertEquals(listOf("Prairie Truck Plaza"), found.results.map { it.place.title })
            // Google Places' places of Grand Prairie, nearest to the driver first
            assertEquals(listOf("I-20 Truck Parking", "Grand Prairie Grill"), found.predictions.map { it.primaryText })
        } finally { stub.stop(); System.clearProperty("trucker.api.url") }
    }

    @Test
    fun beforeTheMapIsReadyAPickedPredictionIsResolvedToItsPlace() {
        // Places is initialised with a key before the search runs, because the path used before
        // the map is ready queries it.
        com.google.android.libraries.places.api.Places.initialize(ApplicationProvider.getApplicationContext(), "k")
        HereSDKManager.mapInit.value = MapInit.START
        // single() requires the search to return exactly one prediction.
        val prediction = (search("Lone Star") as SearchProgress.Done).predictions.single()
        // The prediction carries both an address line and a distance in meters from the fixed
        // Dallas position.
        assertEquals("8200 E R L Thornton Fwy, Dallas, TX, USA" to 6909, prediction.secondaryText to prediction.distance!!.meters)
        val picked = runBlocking { get<SearchPredictionUseCase.Search>(SearchPredictionUseCase.Search::class.java)(prediction) }!!
        // The resolved result is marked as coming from Google search, not from the local POIs.
        assertEquals(SearchResult.Origin.GOOGLE_SEARCH, picked.origin)
        // Compares the title followed by the first three vicinity segments: house number, street
        // and city.
        assertEquals(listOf("Lone Star Fuel Center", "8200", "E R L Thornton Fwy", "Dallas"), listOf(picked.place.title) + picked.place.vicinity!!.segments.take(3))
        assertEquals(Coordinate.fromDoubles(32.7462, -96.7380), picked.poi.coordinate)
    }
}
