/*
 * Reaches the job list from the Menu through the settings use case, then opens the job-intent
 * survey through JobIntentNavigation. The survey is shown as a dialog, and the test answers its
 * left choice.
 */
package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.settings.domain.SettingsUseCase

/** The job-intent survey over the job board: an answer turns the question into the thanks view; continue goes back to the job board. */
@RunWith(RobolectricTestRunner::class)
class StartJobIntentTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun answeringTheSurveyThanksAndContinueReturnsToTheJobBoard() {
        val app = StartedApp()
        app.idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        get<JobIntentNavigation>(JobIntentNavigation::class.java).goToIntent()
        app.at(R.id.jobIntentFragment)
        // A lambda rather than a stored view, so each check looks up the current dialog again
        // while the waits run.
        val survey = { app.dialog() }
        // The question must be shown and the thanks view hidden before any answer is given, which
        // fixes the start state of the dialog.
        app.waitFor("the question shows") { survey().requireViewById<View>(R.id.job_intent_question).isShown && !survey().requireViewById<View>(R.id.job_intent_thanks).isShown }

        // Tapping the left answer is the step expected to swap the question for the thanks view.
        survey().requireViewById<View>(R.id.job_intent_left).performClick()
        app.waitFor("the thanks view shows with its button") { survey().requireViewById<View>(R.id.job_intent_thanks).isShown && survey().requireViewById<View>(R.id.job_intent_thanks_button).isShown }
        survey().requireViewById<View>(R.id.job_intent_thanks_button).performClick()
        // After continue, navigation has to land back on the job list destination.
        app.at(R.id.jobListFragment)
    }
}
