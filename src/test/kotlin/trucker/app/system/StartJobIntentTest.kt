package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.settings.domain.SettingsUseCase
import java.time.Duration

/** The job-intent survey over the job board: an answer turns the question into the thanks view; continue goes back to the job board. */
@RunWith(RobolectricTestRunner::class)
class StartJobIntentTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun answeringTheSurveyThanksAndContinueReturnsToTheJobBoard() {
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
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        at(R.id.jobListFragment)
        get<JobIntentNavigation>(JobIntentNavigation::class.java).goToIntent()
        at(R.id.jobIntentFragment)
        val survey = { host.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment }.requireView() }
        waitFor("the question shows") { survey().requireViewById<View>(R.id.job_intent_question).isShown && !survey().requireViewById<View>(R.id.job_intent_thanks).isShown }

        survey().requireViewById<View>(R.id.job_intent_left).performClick()
        waitFor("the thanks view shows with its button") { survey().requireViewById<View>(R.id.job_intent_thanks).isShown && survey().requireViewById<View>(R.id.job_intent_thanks_button).isShown }
        survey().requireViewById<View>(R.id.job_intent_thanks_button).performClick()
        at(R.id.jobListFragment)
    }
}
