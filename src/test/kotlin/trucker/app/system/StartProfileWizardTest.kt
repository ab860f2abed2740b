package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.feature.settings.domain.SettingsUseCase
import java.time.Duration

/** My driver profile from the job board, and the four-page profile wizard from there: continue walks the pages, the last one leads to the summary, and finishing returns to my profile. */
@RunWith(RobolectricTestRunner::class)
class StartProfileWizardTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theWizardWalksItsFourPagesToTheSummaryAndBackToMyProfile() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!
        idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        at(R.id.jobListFragment)
        get<DriverProfileUseCase.GoToDriverProfile>(DriverProfileUseCase.GoToDriverProfile::class.java).invoke(Unit)
        at(R.id.driversProfileFragment)
        get<DriverProfileUseCase.GoToProfile>(DriverProfileUseCase.GoToProfile::class.java).invoke(Unit)
        at(R.id.profileFragment)

        val pager = screen().requireView().requireViewById<ViewPager2>(R.id.pager)
        for (page in 0 until 4) {
            waitFor("page $page shows") { pager.currentItem == page && screen().childFragmentManager.findFragmentByTag("f$page")?.view != null }
            screen().requireView().requireViewById<View>(R.id.continue_set_up).performClick()
        }
        at(R.id.profileFinishFragment)
        screen().requireView().requireViewById<View>(R.id.finish).performClick()
        at(R.id.driversProfileFragment)
    }
}
