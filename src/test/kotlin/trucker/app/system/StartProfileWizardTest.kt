package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.feature.settings.domain.SettingsUseCase

/** My driver profile from the job board, and the four-page profile wizard from there: its progress numbers the steps, continue walks the pages, the last one leads to the summary, and finishing returns to my profile. */
@RunWith(RobolectricTestRunner::class)
class StartProfileWizardTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theWizardWalksItsFourPagesToTheSummaryAndBackToMyProfile() {
        val app = StartedApp()
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        get<DriverProfileUseCase.GoToDriverProfile>(DriverProfileUseCase.GoToDriverProfile::class.java).invoke(Unit)
        app.at(R.id.driversProfileFragment)
        get<DriverProfileUseCase.GoToProfile>(DriverProfileUseCase.GoToProfile::class.java).invoke(Unit)
        app.at(R.id.profileFragment)

        val pager = app.screen().requireViewById<ViewPager2>(R.id.pager)
        assertEquals(listOf("1", "2", "3", "4"), listOf(R.id.first_step_text, R.id.second_step_text, R.id.third_step_text, R.id.fourth_step_text).map { app.screen().requireViewById<TextView>(it).text.toString() })
        for (page in 0 until 4) {
            app.waitFor("page $page shows") { pager.currentItem == page && screen().childFragmentManager.findFragmentByTag("f$page")?.view != null }
            app.screen().requireViewById<View>(R.id.continue_set_up).performClick()
        }
        app.at(R.id.profileFinishFragment)
        app.screen().requireViewById<View>(R.id.finish).performClick()
        app.at(R.id.driversProfileFragment)
    }
}
