/*
 * Starts guidance on a picked route, opens settings from the guidance dashboard's menu button,
 * then asks for route settings through the use case directly. The warning dialog's text is checked
 * while guidance is still on. Once the dialog's confirm button has a listener it is clicked, and
 * the test waits for guidance to end and route settings to open.
 */
package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.settings.domain.SettingsUseCase

/** Opening route settings while guiding warns in words that guidance is active; on confirm guidance stops and route settings open. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceActiveWarningTest {
    /**
     * routingEngine and navigator are held on HereSDKManager itself, outside the app's Koin
     * context, so they are cleared along with Koin before the next test starts an app.
     */
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    @Test
    fun routeSettingsDuringGuidanceAskThenStopGuidance() {
        val app = StartedApp()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        // The first GuidanceFragment among the host's children; its dashboard is a child fragment
        // found by its container id.
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val dashboard = screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment
        dashboard.requireView().findViewById<View>(R.id.guidance_menu_settings)!!.performClick()
        app.at(R.id.settingsFragment)

        get<SettingsUseCase.OpenRouteSettings>(SettingsUseCase.OpenRouteSettings::class.java).invoke(Unit) // the settings row "route settings"
        app.at(R.id.guidanceActiveWarningFragment)
        assertEquals("Guidance is active. Stop guidance and go on?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        // The warning alone must not end guidance: the guided value is still set while the dialog
        // shows.
        assertNotNull("guidance goes on while the driver is asked", guided.value)
        val confirm = app.dialog().findViewById<View>(R.id.confirm)!!
        // Clicking before the listener is set would do nothing, so the test waits for the binding
        // first.
        app.waitFor("the confirm button is bound") { confirm.hasOnClickListeners() }
        confirm.performClick()

        // Guidance must end before route settings are expected as the destination.
        app.waitFor("guidance stops") { guided.value == null }
        app.at(R.id.routeSettingsFragment)
    }
}
