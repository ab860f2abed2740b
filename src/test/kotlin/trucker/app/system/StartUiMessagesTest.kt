/*
 * Calls the app's UI use cases from Koin against the started MainActivity and watches the effects
 * Robolectric can observe. It searches the decor view's tree for the snack's text, and it reads
 * the shadow input method manager for keyboard visibility. Leaving the app is simulated by
 * reflection, so that it happens during guidance on a picked route. The static map fields set by
 * guidance are cleared afterwards.
 */
package trucker.app.system

import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.maps.data.HereSDKManager

/** In the started app: a snack message shows over MainActivity, the keyboard shows and hides for its focused field, and leaving the app while guiding enters picture-in-picture. */
@RunWith(RobolectricTestRunner::class)
class StartUiMessagesTest {
    /**
     * routingEngine and navigator are static on HereSDKManager, so guidance from this test would
     * otherwise remain for later tests in the same process.
     */
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    /**
     * Depth-first: true as soon as the view or any descendant passes the test, stopping the search
     * there.
     */
    private fun find(view: View, test: (View) -> Boolean): Boolean = test(view) || view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it), test) }

    @Test
    fun snackKeyboardAndPictureInPictureReachMainActivity() {
        val app = StartedApp()
        val activity = app.activity
        app.idle()
        get<ShowUiMessageUseCase.DisplaySnack>(ShowUiMessageUseCase.DisplaySnack::class.java).invoke(R.string.reachability_error_title)
        val message = activity.getString(R.string.reachability_error_title)
        // The whole decor view is searched because the snack's text may sit anywhere beneath it,
        // not only under the content view.
        app.waitFor("the snack shows") { find(activity.window.decorView) { it is TextView && it.text.toString() == message } }

        // A bare EditText is added to the content view so a focusable field exists whatever screen
        // the start has reached.
        val field = EditText(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(field)
        field.requestFocus()
        shadowOf(activity).setCurrentFocus(field) // Robolectric's activity reports its focus only as told
        // The shadow input method manager records whether soft input was shown or hidden.
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        get<KeyboardUseCase.Show>(KeyboardUseCase.Show::class.java).invoke()
        app.waitFor("the keyboard shows") { keyboard.isSoftInputVisible }
        // Hide is a suspending call, so it runs under runBlocking, while Show is called directly.
        runBlocking { get<KeyboardUseCase.Hide>(KeyboardUseCase.Hide::class.java).invoke() }
        app.waitFor("the keyboard hides") { !keyboard.isSoftInputVisible }

        // guiding a picked route, the user leaves the app: guidance goes on in picture-in-picture
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance runs") { guided.value != null }
        // performUserLeaving is a hidden Activity method; calling it by reflection makes the
        // activity go through its user-leaving callback as when the user presses home.
        ReflectionHelpers.callInstanceMethod<Any>(activity, "performUserLeaving")
        app.waitFor("picture-in-picture") { activity.isInPictureInPictureMode }
    }
}
