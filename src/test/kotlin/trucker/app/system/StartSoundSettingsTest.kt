/*
 * Tests the audio settings screen in the started app, which each test reaches by the menu
 * navigation followed by the OpenAudioSettings use case. One test reads the screen's defaults and
 * labels, stores "warnings only" and drags the screen until its last button shows. Another checks
 * that the voice toggle restores the last enabled level. A third stores "Warn at limit", starts
 * guidance in picture-in-picture and feeds a location fix to hear the over-limit tone. Stored
 * values are read back through Koin use cases (VoiceGuidanceUseCase.Load,
 * SpeedWarningUseCase.Observe) rather than from the views alone.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.slider.Slider
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.speed.model.SpeedWarning
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.model.VoiceGuidance

/** Sound settings in the started app: voice guidance starts at "all" and the volume at full; choosing "warnings only" is stored and shown; the screen, longer than the display, scrolls to its last button; "Warn at limit" warns just over the limit. */
@RunWith(RobolectricTestRunner::class)
class StartSoundSettingsTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun choosingWarningsOnlyIsStoredAndShown() {
        val app = StartedApp()
        // Looks up the radio on the current screen at each call rather than keeping a reference.
        fun radio(id: Int) = app.screen().requireViewById<RadioButton>(id)
        app.idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        // Opens the audio settings by invoking the use case directly, without tapping a settings
        // row.
        get<SettingsUseCase.OpenAudioSettings>(SettingsUseCase.OpenAudioSettings::class.java).invoke(Unit)
        app.at(R.id.audioSettingsFragment)
        app.waitFor("all guidance by default") { radio(R.id.guidance_all).isChecked }
        assertEquals("the toolbar names the screen", "Sound", app.screen().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title?.toString())
        // each slider has its name in a label just above it
        fun label(id: Int) = app.screen().requireViewById<View>(id).let { slider -> (slider.parent as ViewGroup).run { getChildAt(indexOfChild(slider) - 1) as? TextView } }
        // takeIf(isShown) turns a hidden label into null, so a label that exists but does not show
        // fails the comparison.
        assertEquals(listOf("Speech rate", "Pitch", "Volume"), listOf(R.id.speech_rate, R.id.pitch, R.id.volume).map { label(it)?.takeIf(View::isShown)?.text?.toString() })
        app.waitFor("a new driver's volume at full") { app.screen().requireViewById<Slider>(R.id.volume).value == 100f }

        radio(R.id.guidance_warning).performClick()
        val load = get<VoiceGuidanceUseCase.Load>(VoiceGuidanceUseCase.Load::class.java)
        // All three conditions are required: the stored value, the new radio checked and the
        // default radio cleared.
        app.waitFor("warnings only stored and shown") { runBlocking { load() } == VoiceGuidance.Enabled.Warning && radio(R.id.guidance_warning).isChecked && !radio(R.id.guidance_all).isChecked }
        // the screen, longer than the display, is dragged until its last button shows
        val install = app.screen().requireViewById<View>(R.id.install_tts_voices)
        // Drags 500 px upward (negative dy) on each evaluation, but only while the button is not
        // shown whole, so the drags stop once it fits.
        app.waitFor("the last button shows whole") { if (!install.shownWhole()) app.drag(app.screen(), 0f, -500f); install.shownWhole() }
    }

    /** "Warnings only" chosen, then "No voice guidance": the voice turned on again (guidance's voice button) comes back at warnings only, not all instructions. */
    @Test
    fun voiceTurnedOnAgainComesBackAtWarningsOnly() {
        val app = StartedApp()
        fun radio(id: Int) = app.screen().requireViewById<RadioButton>(id)
        app.idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenAudioSettings>(SettingsUseCase.OpenAudioSettings::class.java).invoke(Unit)
        app.at(R.id.audioSettingsFragment)
        app.waitFor("all guidance by default") { radio(R.id.guidance_all).isChecked }
        val load = get<VoiceGuidanceUseCase.Load>(VoiceGuidanceUseCase.Load::class.java)
        radio(R.id.guidance_warning).performClick()
        app.waitFor("warnings only stored") { runBlocking { load() } == VoiceGuidance.Enabled.Warning }
        radio(R.id.guidance_off).performClick()
        app.waitFor("no voice guidance stored") { runBlocking { load() } is VoiceGuidance.Disabled }
        // Toggle from the Disabled state must restore the last enabled level, Warning, rather than
        // the "all" default.
        runBlocking { get<VoiceGuidanceUseCase.Toggle>(VoiceGuidanceUseCase.Toggle::class.java).invoke() }
        assertEquals(VoiceGuidance.Enabled.Warning, runBlocking { load() })
    }

    /** "Warn at limit" tapped; guiding in picture-in-picture at 30 m/s on a road limited to 29.1 m/s (65 mph), under the limit plus the "+5 mph" threshold: the over-limit tone plays. */
    @Test
    fun warnAtLimitWarnsJustOverTheLimit() {
        // Location permissions are granted before the app starts, so that guidance can use
        // location fixes.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        // Declares picture-in-picture support, so that leaving the app can put the activity into
        // that mode.
        shadowOf(app.activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        app.startMapEngine()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenAudioSettings>(SettingsUseCase.OpenAudioSettings::class.java).invoke(Unit)
        app.at(R.id.audioSettingsFragment)
        app.waitFor("\"+5 mph\" by default") { app.screen().requireViewById<RadioButton>(R.id.speed_limit_over).isChecked }
        val at = app.screen().requireViewById<View>(R.id.speed_limit_at)
        // Drags downward (positive dy) here, because "Warn at limit" is above the visible part.
        app.waitFor("\"Warn at limit\" shows whole") { if (!at.shownWhole()) app.drag(app.screen(), 0f, 500f); at.shownWhole() }
        app.tap(at)
        val chosen = get<SpeedWarningUseCase.Observe>(SpeedWarningUseCase.Observe::class.java)
        // first() takes the flow's current value on each evaluation.
        app.waitFor("warn at limit stored") { runBlocking { chosen(Unit).first() } == SpeedWarning.Enabled.At.INSTANCE }
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        app.controller.userLeaving() // the home button
        app.waitFor("picture-in-picture") { app.activity.isInPictureInPictureMode }
        // Calls the mode-change callback directly, so the activity handles entering
        // picture-in-picture.
        app.activity.onPictureInPictureModeChanged(true, app.activity.resources.configuration)
        // Checks that no tone has played before the fix, so the tone that follows can only come
        // from the speed.
        assertTrue("no tone yet", ShadowToneGenerator.getPlayedTones().isEmpty())
        // The fix is at the route's middle vertex (9 vertices give index 4), at 30 m/s. This is
        // above 29.1 m/s but below 29.1 + 5 mph (about 2.24 m/s), which is 31.3 m/s, so only "Warn
        // at limit" warns.
        app.fix(guided.value!!.raw.value.geometry.vertices.let { it[it.size / 2] }, speed = 30f)
        app.waitFor("the over-limit tone plays") { ShadowToneGenerator.getPlayedTones().isNotEmpty() }
    }
}
