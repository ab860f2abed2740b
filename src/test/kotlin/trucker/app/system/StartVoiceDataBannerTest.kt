package trucker.app.system

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.voice.domain.VoiceAssistant
import trucker.library.firebase.data.RemoteConfig

/** With voice guidance on and no voice for the language, the guidance screen shows the "voice data missing" banner; dismiss hides it. */
@RunWith(RobolectricTestRunner::class)
class StartVoiceDataBannerTest {
    @After fun tearDown() = resetMapEngine()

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
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        val fragment = app.host.childFragmentManager.fragments.first { it is GuidanceFragment } as GuidanceFragment
        val screen = fragment.requireView()
        val banner = screen.findViewById<View>(R.id.voice_data_missing_banner)!!

        app.waitFor("the voice data missing banner shows") { fragment.viewModel.last().voiceDataMissing && banner.visibility == View.VISIBLE }
        // it says in words what is missing, and its dismiss is big enough for a finger
        assertTrue((banner as ViewGroup).let { box -> (0 until box.childCount).map { box.getChildAt(it) }.any { it is TextView && it.isShown && "voice data" in it.text.toString().lowercase() && "missing" in it.text.toString().lowercase() } })
        val dismiss = screen.findViewById<View>(R.id.voice_data_missing_dismiss)!!
        app.waitFor("dismiss is at least 48dp") { minOf(dismiss.width, dismiss.height) >= 48 * app.activity.resources.displayMetrics.density }
        dismiss.performClick()
        app.waitFor("dismiss hides it") { !fragment.viewModel.last().voiceDataMissing && banner.visibility != View.VISIBLE }
    }
}
