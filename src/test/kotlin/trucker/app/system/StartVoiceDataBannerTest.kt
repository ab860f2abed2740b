package trucker.app.system

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.speech.tts.TextToSpeech
import android.view.View
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType
import trucker.feature.voice.domain.VoiceAssistant
import trucker.library.firebase.data.RemoteConfig

/** With voice guidance on and no voice for the language, the guidance screen shows the "voice data missing" banner; dismiss hides it. */
@RunWith(RobolectricTestRunner::class)
class StartVoiceDataBannerTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        SDKNativeEngine.setSharedInstance(null)
        stopKoin()
    }

    private fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun theBannerShowsWhenTheVoiceDataIsMissing() {
        val app = StartedApp()
        // the install flow is offered: a voice installer answers, and the remote switch is on
        runBlocking { withContext(Dispatchers.Default) { get<RemoteConfig>(RemoteConfig::class.java).value.setDefaultsAsync(mapOf("INSTALL_TTS_VOICE_AVAILABLE" to true)).await() } }
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(Intent("android.speech.tts.engine.INSTALL_TTS_DATA"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.tts"; name = "org.example.tts.Install" } })
        // the speech engine is up but has no voice installed
        shadowOf(get<VoiceAssistant>(VoiceAssistant::class.java).textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(waypoint(41.88, -87.63), waypoint(39.10, -84.51)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        get<SelectedRouteTagUseCase.SwitchTo>(SelectedRouteTagUseCase.SwitchTo::class.java).invoke(Route.Tag.A)
        app.host.navController.navigate(R.id.action_global_to_guidance)
        val guided = (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
        app.waitFor("guidance starts") { guided.value != null }
        val fragment = app.host.childFragmentManager.fragments.first { it is GuidanceFragment } as GuidanceFragment
        val screen = fragment.requireView()
        val banner = screen.findViewById<View>(R.id.voice_data_missing_banner)!!

        app.waitFor("the voice data missing banner shows") { fragment.viewModel.last().voiceDataMissing && banner.visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.voice_data_missing_dismiss)!!.performClick()
        app.waitFor("dismiss hides it") { !fragment.viewModel.last().voiceDataMissing && banner.visibility != View.VISIBLE }
    }
}
