package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.common.route.definition.domain.LocationPurposeUseCase
import java.time.Duration

/** A picked map point: the purpose dialog offers start, destination, favourite and report; "report" opens the new routing report for the map centre. */
@RunWith(RobolectricTestRunner::class)
class StartChooseLocationPurposeTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun reportingAPickedPointOpensTheNewRoutingReportThere() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        idle()
        get<LocationPurposeUseCase.Choose>(LocationPurposeUseCase.Choose::class.java).invoke(Unit)
        at(R.id.chooseLocationPurposeFragment)
        val dialog = host.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment }.requireView()
        for (id in listOf(R.id.purpose_start, R.id.purpose_destination, R.id.purpose_favorite, R.id.purpose_report)) assertTrue(dialog.requireViewById<View>(id).isShown)

        dialog.requireViewById<View>(R.id.purpose_report).performClick()
        at(R.id.routingNewReportFragment)
        val center = get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java).invoke(Unit)
        assertEquals(center, (get<ReportCandidateUseCase.Load>(ReportCandidateUseCase.Load::class.java).invoke(Unit) as RoutingQualityIssue?)?.coordinate)
    }
}
