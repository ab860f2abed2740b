package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.devtools.model.DevTools
import trucker.feature.legal.domain.LegalUseCase
import trucker.feature.settings.domain.SettingsUseCase

/** About (version, copyright; its three links rows a finger hits; ten logo taps turn the developer tools on) and the developer tools behind it in the started app: the HERE SDK version and the place database are shown; usage stats and local config open. */
@RunWith(RobolectricTestRunner::class)
class StartDebugToolsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun developerToolsShowTheirInformationAndOpenTheirScreens() {
        val app = StartedApp()
        app.idle()
        get<SettingsUseCase.OpenAbout>(SettingsUseCase.OpenAbout::class.java).invoke(Unit)
        app.at(R.id.aboutFragment)
        app.waitFor("About shows the version and copyright") { app.screen().requireViewById<TextView>(R.id.version).text.isNotEmpty() && app.screen().requireViewById<TextView>(R.id.copyright).text.isNotEmpty() }
        get<LegalUseCase.OpenDebug>(LegalUseCase.OpenDebug::class.java).invoke(Unit)
        app.at(R.id.debugFragment)

        app.waitFor("HERE SDK version and place database shown") { app.screen().requireViewById<TextView>(R.id.here_sdk_version).text.isNotEmpty() && app.screen().requireViewById<View>(R.id.database_info).visibility == View.VISIBLE }
        assertEquals("the place database's title has words", "Place database", app.screen().requireViewById<TextView>(R.id.database_info_title).text.toString())

        app.screen().requireViewById<View>(R.id.usage_stats).performClick()
        app.at(R.id.usageStatsFragment)
        assertNotNull(app.host.childFragmentManager.primaryNavigationFragment?.view)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.debugFragment)
        app.screen().requireViewById<View>(R.id.local_config).performClick()
        app.at(R.id.localConfigFragment)
        assertNotNull(app.host.childFragmentManager.primaryNavigationFragment?.view)
    }

    /** Ten taps on About's logo turn the developer tools on and a toast says so. */
    @Test
    fun tenLogoTapsTurnTheDeveloperToolsOn() {
        val app = StartedApp()
        app.idle()
        get<SettingsUseCase.OpenAbout>(SettingsUseCase.OpenAbout::class.java).invoke(Unit)
        app.at(R.id.aboutFragment)
        repeat(10) { app.screen().requireViewById<View>(R.id.logo).performClick() }
        app.waitFor("a toast says the developer tools were enabled") { ShadowToast.getTextOfLatestToast() == "Developer Tools were enabled" }
        assertEquals(DevTools.Enabled.INSTANCE, runBlocking { get<DevToolsUseCase.Load>(DevToolsUseCase.Load::class.java)() })
    }

    /** About's three links are rows a finger hits: each at least 48dp high, a tap at its middle through the window opens its text under its whole title (at 320dp, true text measuring), and Back returns to About. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aboutsLinksAreRowsAFingerHits() {
        val app = StartedApp()
        app.idle()
        get<SettingsUseCase.OpenAbout>(SettingsUseCase.OpenAbout::class.java).invoke(Unit)
        app.at(R.id.aboutFragment)
        for (link in listOf(R.id.eula, R.id.policies, R.id.licenses)) {
            val row = app.screen().requireViewById<View>(link)
            assertTrue("the link is at least 48dp high", row.shownWhole() && row.height >= 48 * row.resources.displayMetrics.density)
            app.tap(row)
            app.at(R.id.showInformationFragment)
            app.waitFor("the title shows whole") { app.screen().requireViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<TextView>().singleOrNull()?.layout?.run { text.isNotEmpty() && getEllipsisCount(0) == 0 } == true }
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.at(R.id.aboutFragment)
        }
    }
}
