package trucker.app.system

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.feature.settings.domain.SettingsUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** My driver profile from the job board (each step's block named), and the four-page profile wizard from its top block (a row a finger hits): its progress numbers the steps, continue walks the pages (a page longer than the screen scrolls), the last one leads to the summary (each step's image named, a chosen one activated), and finishing returns to my profile, whose Back leads to the job list. */
@RunWith(RobolectricTestRunner::class)
class StartProfileWizardTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theWizardWalksItsFourPagesToTheSummaryAndBackToMyProfile() {
        val app = StartedApp()
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        // a signed-in driver, so the wizard's choices are stored in the profile
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        assertEquals("Menu", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        get<DriverProfileUseCase.GoToDriverProfile>(DriverProfileUseCase.GoToDriverProfile::class.java).invoke(Unit)
        app.at(R.id.driversProfileFragment)
        assertEquals("My profile", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
        // each step's block names its step and shows (to be tapped) before anything is filled
        assertEquals(listOf("Driver type", "Driving experience", "Equipment", "Endorsements"), listOf(R.id.driver_type_block, R.id.work_experience_block, R.id.equipment_block, R.id.endorsement_block)
            .map { app.screen().requireViewById<ViewGroup>(it) }.filter { it.shownWhole() }.map { (it.getChildAt(0) as TextView).text.toString() })
        // my profile's top block opens the whole wizard
        val whole = app.screen().requireViewById<View>(R.id.main_info_block)
        assertTrue("the whole-profile block shows, at least 48dp high", whole.shownWhole() && whole.height >= 48 * whole.resources.displayMetrics.density)
        app.tap(whole)
        app.at(R.id.profileFragment)
        assertEquals("Your profile", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())

        val pager = app.screen().requireViewById<ViewPager2>(R.id.pager)
        assertEquals(listOf("1", "2", "3", "4"), listOf(R.id.first_step_text, R.id.second_step_text, R.id.third_step_text, R.id.fourth_step_text).map { app.screen().requireViewById<TextView>(it).text.toString() })
        for (page in 0 until 4) {
            app.waitFor("page $page shows") { pager.currentItem == page && screen().childFragmentManager.findFragmentByTag("f$page")?.view != null }
            if (page == 0) screen().childFragmentManager.findFragmentByTag("f0")!!.requireView().requireViewById<View>(R.id.company_driver).performClick()
            if (page == 3) {
                // the equipment page's last option can be dragged into the page
                val options = screen().childFragmentManager.findFragmentByTag("f3")!!.requireView()
                app.drag(options, 0f, -500f)
                val last = options.requireViewById<View>(R.id.specialized)
                assertTrue("the last option shows whole", last.shownWhole())
            }
            app.screen().requireViewById<View>(R.id.continue_set_up).performClick()
        }
        app.at(R.id.profileFinishFragment)
        // the summary's step images: the chosen driver type shows activated, the skipped endorsements not
        app.waitFor("the driver type step shows filled") { app.screen().requireViewById<View>(R.id.image_driver_type).isActivated }
        val stepColor = { id: Int -> (app.screen().requireViewById<ImageView>(id).drawable.current as GradientDrawable).color?.defaultColor }
        assertNotEquals(stepColor(R.id.image_endorsement), stepColor(R.id.image_driver_type))
        // each step image is named by its label, shown whole
        val label = { id: Int -> (app.screen() as ViewGroup).children.filterIsInstance<TextView>().single { it.labelFor == id }.takeIf { it.shownWhole() }?.text.toString() }
        assertEquals(listOf("Driver type", "Driving experience", "Endorsements", "Equipment"), listOf(R.id.image_driver_type, R.id.image_experience, R.id.image_endorsement, R.id.image_equipment).map(label))
        app.screen().requireViewById<View>(R.id.finish).performClick()
        app.at(R.id.driversProfileFragment)
        // Back from my profile leaves it for the job list it was opened from, not into the finished wizard
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.jobListFragment)
    }
}
