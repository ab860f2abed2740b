package trucker.app.system

import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import trucker.common.job.offer.domain.JobBoardRemoteRepository
import trucker.common.job.offer.model.JobApply
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardModel
import trucker.common.job.offer.model.JobBoardRequest
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.app.device.Navigation
import trucker.feature.job.list.domain.JobListUseCase
import trucker.feature.settings.domain.SettingsUseCase

/** Applying from the job board without experience on file: the apply form asks for it (its required questions named, its text-message box labelled by the agreement, not its id), sending leads to the "applied" screen (which says so in words), and its button returns to the job board. */
@RunWith(RobolectricTestRunner::class)
class StartJobAppliedTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun applyingShowsTheAppliedScreenAndItsButtonReturnsToTheJobBoard() {
        val app = StartedApp()
        app.idle()
        // the driver signed in, as the app does once the EULA is signed
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        // the job board's apply for a job, with no profile loaded yet
        runBlocking { get<JobListUseCase.ApplyJob>(JobListUseCase.ApplyJob::class.java)(JobListUseCase.ApplyJob.Job("j-3", null, null)) }
        app.at(R.id.jobApplyFragment)
        // the questions the form marks as required are named in words before their asterisk
        val titles = listOf(R.id.driver_type_title, R.id.form_experience_title).map { app.screen().requireViewById<TextView>(it) }.filter { it.isShown }
        assertTrue(titles.isNotEmpty() && titles.all { it.text.toString().removeSuffix(" *").isNotBlank() })
        // the text-message box reads no id words: the agreement line under it is its label
        assertEquals(listOf("", "Text messages alert agreement Terms and conditions"), listOf(R.id.form_sms_option, R.id.form_sms_option_text).map { app.screen().requireViewById<TextView>(it).text.toString() })
        app.screen().requireViewById<View>(R.id.two_years).performClick()
        app.screen().requireViewById<View>(R.id.cdl_a).performClick()
        app.screen().requireViewById<View>(R.id.form_apply).performClick()
        app.at(R.id.jobVictoryFragment)
        assertTrue("the applied screen says so in words", ArrayList<View>().also { app.screen().findViewsWithText(it, "Your application is sent.", View.FIND_VIEWS_WITH_TEXT) }.single().isShown)
        app.screen().requireViewById<View>(R.id.received_button).performClick()
        app.at(R.id.jobListFragment)
    }

    /** The job board refuses the first application sent from the form: the form stays and a toast says it was not sent. */
    @Test
    fun aFailedApplicationSaysSoInAToast() {
        val app = StartedApp()
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        // the job board refuses the application
        loadKoinModules(module {
            single<JobBoardRemoteRepository> {
                object : JobBoardRemoteRepository {
                    override suspend fun applyForJob(pair: Pair<JobApplyingModel, JobApply?>) = false
                    override suspend fun jobList(request: JobBoardRequest): List<JobBoardModel>? = null
                }
            }
        })
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenJobList>(SettingsUseCase.OpenJobList::class.java).invoke(Unit)
        app.at(R.id.jobListFragment)
        runBlocking { get<JobListUseCase.ApplyJob>(JobListUseCase.ApplyJob::class.java)(JobListUseCase.ApplyJob.Job("j-3", null, null)) }
        app.at(R.id.jobApplyFragment)
        app.screen().requireViewById<View>(R.id.two_years).performClick()
        app.screen().requireViewById<View>(R.id.form_apply).performClick()
        app.waitFor("a toast says the application was not sent") { ShadowToast.getTextOfLatestToast() == "Your application was not sent. Try again." }
        app.at(R.id.jobApplyFragment)
    }
}
