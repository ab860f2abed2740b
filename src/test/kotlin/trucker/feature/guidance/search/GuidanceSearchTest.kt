/*
 * Tests search along the guided route, with guidanceSearchModule over the app's modules and a
 * fixed device location. setUp grants location permission, puts an activity in the ActivityQueue
 * and installs a RoutingEngine with map init finished. Tests that search first store a route
 * calculated between two points at latitude 41.498. Searches go through the Request use case, and
 * results are read from ObserveProgress once it stops loading. The screen tests add
 * GuidanceSearchFragment to a themed activity and read its result list. Suspending calls run on
 * Dispatchers.Default while the test thread turns the main looper.
 */
package trucker.feature.guidance.search

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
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
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.model.GpsSignal
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.Location
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.place.model.Query
import trucker.common.place.model.SearchProgress
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.search.di.guidanceSearchModule
import trucker.feature.guidance.search.domain.GuidanceSearchRouteUseCase
import trucker.feature.guidance.search.domain.GuidanceSearchUseCase
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel
import trucker.feature.guidance.search.system.GuidanceSearchFragment
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

/** Search along the guided route (guidanceSearchModule over the app's modules): results beside the route, the rules of a request, recent searches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceSearchTest {
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)
    /**
     * The truck's fixed position, equal to the route's start.
     */
    private val truck = Location(Coordinate.fromDoubles(41.498, -88.25))

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Both location permissions are granted on the application, as the location-based code
        // here expects.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // The extra module comes last. Its factory supplies an Observe use case whose location
            // repository always reports the truck, with the GPS signal active.
            modules(coreModule, dataModule, domainModule, presentationModule, guidanceSearchModule, module {
                // the device's location: the truck at the route's start
                factory { LocationUpdateUseCase.Observe(get(), object : LocationRepository {
                    // Every source of location, whether observe, load or requestFresh, gives the
                    // same truck position.
                    override fun observe() = flowOf(truck)
                    override suspend fun load(force: Boolean) = truck
                    override suspend fun requestFresh(timeoutMillis: Long) = truck
                }, object : SystemGpsSignalRepository { override val values = MutableStateFlow(GpsSignal.ACTIVE) }) }
            })
        }
        // the location permission is checked through the activity on screen
        get<ActivityQueue>().currentActivity.set(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Map init is marked finished and a routing engine installed so route calculation in
        // storeRoute can run.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    /**
     * Calculates the straight route from −88.25 to −88.0 at latitude 41.498, ≈ 0.25 × 111.32 km ×
     * cos 41.498° ≈ 20.9 km, and stores it as the route searched along.
     */
    private fun storeRoute() {
        val repository = get<RouteCalculationRepository>() as RouteCalculationRepositoryImpl
        val along = listOf(Coordinate.fromDoubles(41.498, -88.25), Coordinate.fromDoubles(41.498, -88.0)).map { Waypoint(null, it, WaypointOrigin.POI) }
        repository.calculation(RouteCalculationRequest(along, emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // One looper drain lets the calculation finish; the cast below fails if progress is not
        // Done.
        ShadowLooper.idleMainLooper()
        get<GuidanceSearchRouteUseCase.Store>().invoke((repository.progress.value as RouteCalculationProgress.Done).routes.first())
    }

    /** Runs [block] off the main thread while the main looper turns, as on a device. */
    private fun <T> await(block: suspend () -> T): T {
        // This await uses a 10 s timeout instead of 60 s.
        val result = CoroutineScope(Dispatchers.Default).async { withTimeout(10_000) { block() } }
        while (!result.isCompleted) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        return runBlocking { result.await() }
    }

    /**
     * A blank-but-non-empty text such as "  " is still sent as Query.Defined; only "" becomes
     * Query.Empty.
     */
    private fun search(text: String): SearchProgress = await {
        get<GuidanceSearchUseCase.Request>()(if (text.isEmpty()) Query.Empty else Query.Defined(text))
        // Returns the first progress that is not Loading, either Done or Error.
        get<GuidanceSearchUseCase.ObserveProgress>()(Unit).first { it.progress != SearchProgress.Loading }.progress
    }

    @Test
    fun searchAlongTheRouteFindsThePlaceBesideItAndTheScreenListsIt() {
        storeRoute()
        val viewModel = get<GuidanceSearchViewModel>()
        // The cast fails the test if the search ended in Error.
        val done = search("Joliet") as SearchProgress.Done
        // Joliet Truck Parking lies on the route, about 11 km ahead; Minooka Rest Area, 4 km off it, is not found
        assertEquals(listOf("Joliet Truck Parking"), done.results.map { it.place.title })
        // The distance in meters, 10–12 km, places the result along the route.
        assertTrue(done.results.single().distance!!.meters in 10_000..12_000)
        // The view model, created before the search, must show the same result as a single item
        // row.
        val row = await { viewModel.states.first { it.rows.isNotEmpty() } }.rows.single() as GuidanceSearchViewModel.State.Row.Item
        assertEquals("Joliet Truck Parking", row.title)
    }

    @Test
    fun aBlankQueryFindsNothingAndWithoutARouteTheSearchFails() {
        // "  " finds nothing but still completes as Done with an empty list.
        assertEquals(SearchProgress.Done(emptyList()), search("  "))
        // No route was stored in this test, so a real query ends in Error.
        assertEquals(SearchProgress.Error, search("Joliet"))
    }

    @Test
    fun recentSearchesAreMostRecentFirstWithoutRepeatsAndFollowTheTypedText() {
        val store = get<GuidanceSearchUseCase.StoreAsRecent>()
        // Four stores with Joliet repeated; each goes through await because storing suspends.
        for (text in listOf("Calumet", "Joliet", "Minooka", "Joliet")) await { store(Query.Defined(text)) }
        // Waits for three entries, since the repeat replaces the earlier Joliet instead of adding
        // a fourth.
        val all = await { get<GuidanceSearchUseCase.ObserveProgress>()(Unit).first { it.recent.size == 3 } }
        // The last stored comes first: the second Joliet moves ahead of Minooka and Calumet.
        assertEquals(listOf("Joliet", "Minooka", "Calumet"), all.recent.map { it.query.value })
        // The search result is ignored here; only the typed text matters for the recent list.
        search("jo")
        val typed = await { get<GuidanceSearchUseCase.ObserveProgress>()(Unit).first { it.recent.size == 1 } }
        // Lowercase "jo" keeps "Joliet", so this match ignores case, and it drops Minooka and
        // Calumet.
        assertEquals("Joliet", typed.recent.single().query.value)
    }

    /** The search screen on a plain activity with the route stored; its results list. */
    private fun openScreen(): Pair<FragmentActivity, RecyclerView> {
        storeRoute()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the fragment is added; Material's TextInputLayout needs a
        // Material theme when it is inflated.
        activity.setTheme(R.style.Theme_Trucker)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GuidanceSearchFragment()).commitNow()
        // The non-null assertion fails the test if the fragment's layout has no result list.
        return activity to activity.findViewById<RecyclerView>(R.id.result_list)!!
    }

    private fun assertListsJoliet(list: RecyclerView) {
        // Up to 200 rounds of 50 ms looper time plus a 20 ms sleep. The loop stops once the
        // adapter has items and a row view is laid out.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); if (list.adapter!!.itemCount > 0 && list.childCount > 0) break; Thread.sleep(20) }
        assertEquals("items", 1, list.adapter!!.itemCount)
        assertEquals("Joliet Truck Parking", list.getChildAt(0).findViewById<TextView>(R.id.item_title)!!.text.toString())
    }

    @Test
    fun theScreenListsTheResultsOfATypedQuery() {
        val (activity, list) = openScreen()
        // Setting the text is all the screen needs to start a search.
        activity.findViewById<TextInputLayout>(R.id.query)!!.editText!!.setText("Joliet")
        assertListsJoliet(list)
    }

    @Test
    fun aSpokenQueryFillsTheFieldAndIsSearched() {
        val (activity, list) = openScreen()
        // the recognizer's answer, as MainActivity hands on an activity result
        val spoken = android.content.Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, arrayListOf("Joliet", "Juliet"))
        // The result is emitted on the shared activity events with the voice input request code
        // and RESULT_OK, the way an activity result would arrive.
        get<ActivityEvents>().eventsChannel.tryEmit(ActivityEvent.ActivityResult(java.lang.ref.WeakReference(activity), VoiceInputControllerImpl.REQUEST_CODE, Activity.RESULT_OK, spoken))
        assertListsJoliet(list)
        // The spoken text must fill the field as well as drive the search.
        assertEquals("Joliet", activity.findViewById<TextInputLayout>(R.id.query)!!.editText!!.text.toString())
    }
}
