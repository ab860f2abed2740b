package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation

/** Explore's zoom buttons move the stored map outlook one zoom level in and out. */
@RunWith(RobolectricTestRunner::class)
class StartExploreZoomTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun zoomButtonsStepTheZoomLevel() {
        val app = StartedApp()
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // Explore may offer the offline maps update over itself: its screen is found by type
        val explore = { app.host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }?.view }
        app.waitFor("Explore shows its zoom buttons") { explore()?.findViewById<View>(R.id.zoom_in)?.isShown == true }
        val zoom = { get<MapOutlookUseCase.LoadZoom>(MapOutlookUseCase.LoadZoom::class.java).invoke(Unit).value }
        val before = zoom()
        explore()!!.requireViewById<View>(R.id.zoom_in).performClick()
        app.waitFor("one level in") { zoom() == before + 1 }
        explore()!!.requireViewById<View>(R.id.zoom_out).performClick()
        app.waitFor("back out") { zoom() == before }
    }
}
