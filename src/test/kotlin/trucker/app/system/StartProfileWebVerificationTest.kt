package trucker.app.system

import android.view.View
import android.webkit.WebView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.profile.verification.system.WebProfileVerificationFragment

/** Where the landing screen leads when the profile is missing: the web verification page, built from the whole app's modules. */
@RunWith(RobolectricTestRunner::class)
class StartProfileWebVerificationTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun profileVerificationPageOpens() {
        val app = StartedApp()
        val host = app.host

        get<LandingNavigation>(LandingNavigation::class.java).goToProfileWebVerification()
        app.at(R.id.profileWebVerificationFragment)
        val page = host.childFragmentManager.fragments.first { it is WebProfileVerificationFragment }.requireView()
        val web = page.requireViewById<WebView>(R.id.profile_webview)
        // no signed-in user yet: the offline overlay with its retry button
        assertEquals(null, shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.no_internet_overlay).visibility)
        // retry signs the user in and loads the verification page
        page.requireViewById<View>(R.id.retryButton).performClick()
        app.waitFor("the verification page loads") { shadowOf(web).lastLoadedUrl != null }
        assertTrue(shadowOf(web).lastLoadedUrl!!.startsWith("https://www.app.example/device/profiles?platform=android&userId="))
        assertEquals(View.GONE, page.requireViewById<View>(R.id.no_internet_overlay).visibility)
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.progress_circular).visibility)
        // the page's own links load in place; its "done" step ends the verification and stops further loading
        val client = shadowOf(web).webViewClient
        assertEquals(false, client.shouldOverrideUrlLoading(web, "https://www.app.example/device/profiles/licenses"))
        assertEquals(true, client.shouldOverrideUrlLoading(web, "https://www.app.example/device/profiles/done"))
        assertEquals(true, client.shouldOverrideUrlLoading(web, "https://www.app.example/device/profiles/licenses"))
        // then the app asks for the location before going on
        app.waitFor("use location") { host.navController.currentDestination?.id == R.id.useLocationFragment }
    }
}
