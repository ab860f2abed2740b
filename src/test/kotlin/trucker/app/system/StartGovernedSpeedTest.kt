package trucker.app.system

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.speed.system.GovernedSpeedFragment
import trucker.library.firebase.data.RemoteConfig

/** Truck settings: the governed speed row (at least 48dp high) names itself and, with no governed speed, says it is not set; its dialog is as wide as a dialog (not its 88dp content, which broke its buttons' words) and its field says what it asks for; its minus and plus buttons draw apart and step the speed; 0 mph can't be confirmed in its dialog, 62 mph entered there reads back as 62 mph; digits typed one by one keep their order, and a stop and start of the app leaves the dialog listening to its states once. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the minus and plus buttons are drawn
class StartGovernedSpeedTest {
    @After fun tearDown() { stopKoin() }

    /** The app started with the governed speed on, at truck settings. */
    private fun truckSettings(): StartedApp {
        val app = StartedApp(180_000)
        runBlocking { withContext(Dispatchers.Default) { get<RemoteConfig>(RemoteConfig::class.java).value.setDefaultsAsync(mapOf("GOVERNED_SPEED_ENABLED" to true)).await() } }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenTruckPreset>(SettingsUseCase.OpenTruckPreset::class.java).invoke(Unit)
        app.at(R.id.truckSettingFragment)
        return app
    }

    /** The speed dialog opened from truck settings' row. */
    private fun speedDialog(app: StartedApp): View {
        app.tap(app.screen().requireViewById<View>(R.id.governed_speed))
        app.waitFor("the speed dialog shows") { app.host.childFragmentManager.fragments.lastOrNull()?.view?.findViewById<View>(R.id.input) != null }
        return app.dialog()
    }

    @Test
    fun digitsTypedOneByOneKeepTheirOrder() {
        val app = truckSettings()
        val field = speedDialog(app).requireViewById<TextInputLayout>(R.id.input).editText!!
        val keyboard = field.onCreateInputConnection(EditorInfo())!!
        keyboard.commitText("6", 1)
        app.idle()
        keyboard.commitText("2", 1)
        app.idle()
        assertEquals("62", field.text.toString())
    }

    @Test
    fun aStopAndStartOfTheAppLeavesTheDialogOneStateListener() {
        val app = truckSettings()
        speedDialog(app)
        val states = (app.host.childFragmentManager.fragments.last() as GovernedSpeedFragment).viewModel.states
        val listeners = states.subscriptionCount.value
        app.controller.pause().stop().restart().start().resume()
        app.idle()
        assertEquals(listeners, states.subscriptionCount.value)
    }

    @Test
    fun anUnsetSpeedReadsAsUnsetAndAnEnteredSpeedReadsBackAsEntered() {
        val app = truckSettings()
        val value = { app.screen().requireViewById<TextView>(R.id.governed_speed_value).text.toString() }
        app.waitFor("the unset speed shows as not set") { value() == "Not set" }

        assertTrue("the row names itself", ArrayList<View>().also { app.screen().requireViewById<View>(R.id.governed_speed).findViewsWithText(it, "Governed speed", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
        assertTrue("the row is at least 48dp high", app.screen().requireViewById<View>(R.id.governed_speed).height >= 48 * app.activity.resources.displayMetrics.density)
        val dialog = speedDialog(app)
        app.idle()
        assertTrue("the dialog has the minimum dialog width", dialog.rootView.width >= app.activity.window.decorView.width * 0.9)
        assertEquals("Governed speed", dialog.requireViewById<TextInputLayout>(R.id.input).hint?.toString()) // the field says what it asks for
        val field = dialog.requireViewById<TextInputLayout>(R.id.input).editText!!
        field.setText("0")
        app.waitFor("0 mph can't be confirmed") { !dialog.requireViewById<View>(R.id.confirm).isEnabled }
        field.setText("62")
        app.waitFor("confirm is enabled") { dialog.requireViewById<View>(R.id.confirm).isEnabled }
        val drawn = { id: Int -> dialog.requireViewById<View>(id).let { v -> Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) } } }
        assertTrue("minus and plus draw apart", !drawn(R.id.minus).sameAs(drawn(R.id.plus)))
        dialog.requireViewById<View>(R.id.minus).performClick()
        app.waitFor("minus steps down") { field.text.toString() == "61" }
        dialog.requireViewById<View>(R.id.plus).performClick()
        app.waitFor("plus steps up") { field.text.toString() == "62" }
        dialog.requireViewById<View>(R.id.confirm).performClick()
        app.at(R.id.truckSettingFragment)
        app.waitFor("62 mph reads back") { value().startsWith("62") }
        assertEquals("62", value().takeWhile { it.isDigit() })
    }
}
