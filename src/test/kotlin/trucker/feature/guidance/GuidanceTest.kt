/*
 * Runs guidance end to end on the HERE SDK under Robolectric, with nearly the whole app's Koin
 * graph. An inline module wires the route-selection and route-settings use cases and the
 * route-warning repository directly. setUp marks the SDK as initialized and installs a
 * RoutingEngine and the test's Navigator in HereSDKManager's shared fields; tearDown restores them
 * and cancels the main scope so nothing carries into later tests. The test calculates a two-stop
 * route, selects tag A, starts guidance and feeds the navigator a point on the route to get a
 * maneuver and a remaining distance. It then stops guidance and checks that this state is cleared.
 */
package trucker.feature.guidance

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.alert.data.*
import trucker.feature.guidance.alert.domain.RouteWarningRepository
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.settings.model.RouteType
import trucker.feature.route.settings.data.RouteTypeRepositoryImpl
import trucker.feature.route.settings.domain.RouteTypeRepository
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.route.settings.data.AvoidRepositoryImpl
import trucker.feature.route.settings.domain.AvoidRepository
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.app.di.appModule
import trucker.common.chat.di.chatCommonModule
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.custom.tabs.di.customTabsModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.favorite.di.favoriteModule
import trucker.common.force.subscribe.di.forceSubscribeCommonModule
import trucker.common.fuel.di.fuelCommonModule
import trucker.common.google.services.di.googleServicesModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.hud.di.hudCommonModule
import trucker.common.itinerary.di.itineraryCommonModule
import trucker.common.job.intent.di.jobIntentCommonModule
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.location.di.locationModule
import trucker.common.maps.di.mapsModule
import trucker.common.migration.di.migrationCommonModule
import trucker.common.network.di.networkModule
import trucker.common.obstacle.di.obstacleModule
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.place.add.di.placeAddModule
import trucker.common.place.di.placeModule
import trucker.common.poi.di.poiCommonModule
import trucker.common.room.di.roomModule
import trucker.common.route.definition.di.routeDefinitionCommonModule
import trucker.common.route.di.routeModule
import trucker.common.route.logger.di.routeLoggerModule
import trucker.common.route.reporting.di.routeReportingModule
import trucker.common.route.weather.di.routeWeatherModule
import trucker.common.search.di.searchModule
import trucker.common.security.di.securityModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.common.upcoming.poi.di.upcomingPoiModule
import trucker.common.waypoint.di.waypointModule
import trucker.feature.app.rating.di.appRatingModule
import trucker.feature.chat.list.di.chatListModule
import trucker.feature.debug.di.debugModule
import trucker.feature.display.di.displayModule
import trucker.feature.distance.di.distanceModule
import trucker.feature.favorite.list.di.favoriteListModule
import trucker.feature.force.update.di.forceUpdateModule
import trucker.feature.guidance.dashboard.di.guidanceDashboardModule
import trucker.feature.guidance.di.guidanceModule
import trucker.feature.guidance.resume.di.guidanceResumeModule
import trucker.feature.guidance.settings.di.guidanceSettingsModule
import trucker.feature.hud.settings.di.hudSettingsModule
import trucker.feature.inapp.notifications.di.inAppNotificationsModule
import trucker.feature.job.intent.di.jobIntentModule
import trucker.feature.job.list.di.jobListModule
import trucker.feature.landing.di.landingModule
import trucker.feature.legal.di.legalModule
import trucker.feature.map.settings.di.mapSettingsModule
import trucker.feature.migration.di.migrationModule
import trucker.feature.notification.di.notificationModule
import trucker.feature.poi.di.poiModule
import trucker.feature.profile.di.profileModule
import trucker.feature.profile.verification.di.profileVerificationModule
import trucker.feature.revenue.cat.di.revenueCatModule
import trucker.feature.route.calculation.di.routeCalculationModule
import trucker.feature.route.cheapest.fuel.di.cheapestFuelModule
import trucker.feature.saved.di.savedModule
import trucker.feature.settings.di.settingsModule
import trucker.feature.share.di.shareModule
import trucker.feature.speed.di.speedModule
import trucker.feature.subscription.di.subscriptionModule
import trucker.feature.truckspec.di.truckSpecModule
import trucker.feature.tutorial.di.tutorialModule
import trucker.feature.use.location.di.useLocationModule
import trucker.feature.video.ads.di.videoAdsModule
import trucker.feature.voice.di.voiceModule
import trucker.feature.voice.input.di.voiceInputModule
import trucker.library.activity.di.activityModule
import trucker.library.contact.di.contactModule
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.firebase.push.di.firebasePushModule
import trucker.library.intent.params.di.appStartParamsModule
import trucker.library.link.di.linkModule
import trucker.library.photo.di.photoModule
import trucker.library.sp.di.spModule

/** Guidance on a calculated route: Start hands the route to the navigator, progress gives the next maneuver, Stop ends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceTest {
    /**
     * Dispatchers.Main.immediate runs a launched block at once when already on the main thread,
     * and otherwise posts it to the main looper that idle drains. tearDown cancels this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Kept as a field so the test can feed it locations and read its route. It is the same object
     * placed in HereSDKManager.
     */
    private val navigator = Navigator()

    /**
     * The reified type lets get<T>() pass its class to Koin's Java lookup.
     */
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // Koin resolves on demand, so a binding missing from this list shows up only when a
            // test resolves something that depends on it.
            modules(AnalyticModuleKt.analyticModule, AndroidModuleKt.androidModule, appModule, chatCommonModule, configCommonModule, connectionModule, customTabsModule, dateTimeModule, devToolsModule, favoriteModule, forceSubscribeCommonModule, fuelCommonModule, googleServicesModule, guidanceCommonModule, hudCommonModule, itineraryCommonModule, jobIntentCommonModule, jobOfferCommonModule, locationModule, mapsModule, migrationCommonModule, networkModule, obstacleModule, offlineCommonMapsModule, permissionModule, placeAddModule, placeModule, poiCommonModule, roomModule, routeDefinitionCommonModule, routeModule, routeLoggerModule, routeReportingModule, routeWeatherModule, searchModule, securityModule, storageModule, unitModule, upcomingPoiModule, waypointModule, appRatingModule, chatListModule, debugModule, displayModule, distanceModule, favoriteListModule, forceUpdateModule, guidanceDashboardModule, guidanceModule, guidanceResumeModule, guidanceSettingsModule, hudSettingsModule, inAppNotificationsModule, jobIntentModule, jobListModule, landingModule, legalModule, mapSettingsModule, migrationModule, notificationModule, poiModule, profileModule, profileVerificationModule, revenueCatModule, routeCalculationModule, cheapestFuelModule, savedModule, settingsModule, shareModule, speedModule, subscriptionModule, truckSpecModule, tutorialModule, useLocationModule, videoAdsModule, voiceModule, voiceInputModule, activityModule, contactModule, firebaseAuthModule, firebaseModule, firebasePushModule, appStartParamsModule, linkModule, photoModule, spModule,
                // the use cases guidance starts from, alone (routeSelectionModule and routeSettingsModule bring their screens too)
                module {
                    // factoryOf builds each use case from a constructor reference, resolving every
                    // parameter from the graph.
                    factoryOf(SelectedRouteUseCase::Observe)
                    single<RouteTypeRepository> { RouteTypeRepositoryImpl(get()) }
                    factoryOf(RouteTypeUseCase::Load)
                    single<AvoidRepository> { AvoidRepositoryImpl(get()) }
                    factoryOf(AvoidUseCase::Load)
                    // guidanceAlertModule (alerts) is not built yet either
                    single<RouteWarningRepository> { RouteWarningRepositoryImpl(SchoolZoneConverter(), SafetySpotConverter(), EnvironmentalZoneConverter(), DangerZoneConverter(), TruckRestrictionConverter(), TollStopConverter(), BorderCrossingConverter(), RailwayCrossingConverter()) }
                })
        }
        // Calls through HereSDKManager during the test then find a finished init state, this
        // routing engine and this navigator.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = navigator
    }

    @After fun tearDown() {
        // Cancels coroutines launched in the scope, such as Stop, and resets HereSDKManager's
        // shared fields before stopping Koin.
        scope.cancel()
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    /**
     * Builds a POI-origin waypoint with a null first argument at the given coordinates.
     */
    private fun waypoint(latitude: Double, longitude: Double) =
        Waypoint(null, Coordinate(Latitude(latitude), Longitude(longitude)), WaypointOrigin.POI)

    /**
     * Up to 100 rounds of idle plus a 20 ms sleep, about two seconds. The looper is idled before
     * each check, so state posted to the main thread is visible. On timeout it returns quietly and
     * the next assertion reports the failure.
     */
    private fun idle(until: () -> Boolean) { for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (until()) return; Thread.sleep(20) } }

    @Test
    fun startedGuidanceFollowsTheRouteAndStopEndsIt() = runBlocking {
        (get<RouteCalculationRepository>() as RouteCalculationRepositoryImpl).calculation(
            RouteCalculationRequest(listOf(waypoint(52.23, 21.01), waypoint(52.41, 16.93)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        get<SelectedRouteTagUseCase.SwitchTo>().invoke(Route.Tag.A) // the user's pick on route selection
        // Start is given the test's main scope, which tearDown cancels.
        get<GuidanceUseCase.Start>()(scope, Unit)
        val guided = (get<GuidanceRepository>() as GuidanceRepositoryImpl).guidedRoute
        // guidedRoute is filled asynchronously once the navigator takes the route, hence the wait.
        idle { guided.value != null }
        assertNotNull(guided.value)
        // The navigator itself must hold a route, not only the repository.
        assertTrue(navigator.route != null)

        val upcoming = get<UpcomingManeuverUseCase.Observe>()(Unit)
        // Vertex index 3 lies on the guided route's geometry, so the navigator sees the location
        // as on route. This needs at least four vertices, or the index throws.
        val onRoute = Location(guided.value!!.raw.value.geometry.vertices[3])
        // The navigator reports progress once the guidance listeners are attached
        idle { navigator.onLocationUpdated(onRoute); runBlocking { upcoming.first() } != null }
        val next = upcoming.first()
        assertNotNull(next)
        // The menu's ETA panel: the distance still to drive is less than the whole route
        val left = get<DashboardUseCase.LoadDestination>().invoke(Unit)!!.distance.meters
        // The range excludes both zero and the full length. For a 300000 m route, left must be
        // between 1 and 299999.
        assertTrue(left in 1 until guided.value!!.distance.meters)

        // Stop suspends on main-thread work, so it runs in the main scope while the looper is idled
        scope.launch { get<GuidanceUseCase.Stop>()() }
        // Stop clears guidedRoute asynchronously, so the looper is idled until it is null.
        idle { guided.value == null }
        assertNull(guided.value)
        // Stopping also resets the upcoming maneuver to null.
        assertNull(upcoming.first())
        // navigationReady falls back to false once guidance has ended.
        assertEquals(false, HereSDKManager.navigationReady.value)
    }
}
