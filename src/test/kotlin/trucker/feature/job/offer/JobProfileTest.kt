/*
 * Tests applying for a job from the job profile step. It uses startJobKoin plus auth, profile and
 * job offer modules, with a JobApplyNavigation that records calls. The first test signs in,
 * creates the user's Firestore document and stores the job being applied for. It sets the answers
 * on the view model, applies, and waits for the recorded navigation and the profile save. It then
 * runs the application worker and checks the payload the stub received. The second test applies by
 * clicking views in JobProfileFragment and checks the saved experience.
 */
package trucker.feature.job.offer

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.truckersreport.hammer.R
import trucker.feature.job.offer.system.JobProfileFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trucker.common.job.offer.domain.JobApplyInfoUseCase
import trucker.common.job.offer.model.JobApply
import trucker.common.profile.di.ProfileModuleKt
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.feature.job.offer.di.jobOfferModule
import trucker.feature.job.offer.domain.JobApplyNavigation
import trucker.feature.job.offer.presentation.JobProfileViewModel
import trucker.feature.job.startJobKoin
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobProfileTest {
    private val stub = ApiStub.start(0)
    private val navigated = mutableListOf<String>()

    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.jobs.url") }

    /**
     * The extra modules add Firebase auth, the profile module, the job offer module and the
     * recording navigation.
     */
    private fun start(): Application = startJobKoin(stub, firebaseAuthModule, ProfileModuleKt.profileCommonModule, jobOfferModule, module {
        single<JobApplyNavigation> { object : JobApplyNavigation {
            override fun navigateBack() { navigated += "back" }
            override fun noNavigateJobList() { navigated += "jobs" }
            /**
             * The tests wait for the "applied" string that this method records.
             */
            override fun noNavigateWorkerProfile() { navigated += "applied" }
        } }
    })

    @Test
    fun applyingFromTheJobProfileSendsTheAnswersAndSavesThemToTheProfile() = runBlocking {
        val app = start()
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        // The !! fails the test if AuthorizeUser left no signed-in user.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val user = FirebaseFirestore.getInstance().collection("users").document(uid)
        // The user document is written and awaited before the application starts, so it already
        // exists in Firestore.
        user.set(mapOf("userId" to uid)).await()
        // the job list stores the job being applied for before it opens this screen
        get<JobApplyInfoUseCase.StoreJobApplyInfo>(JobApplyInfoUseCase.StoreJobApplyInfo::class.java).invoke(JobApply("j-3", null))

        val viewModel = get<JobProfileViewModel>(JobProfileViewModel::class.java)
        // CDL_A and CDL_C are chosen here. They come back below as cdl_a and cdl_c true and cdl_b
        // false in the sent license map.
        viewModel.states.update { it.copy(licenses = listOf(License.CDL_A, License.CDL_C), experience = Experience.FIRST_YEAR, smsOption = true) }
        viewModel.applyForJob()
        // Polls like the other waits: idle the main looper, sleep 20 ms, fail after 5000 ms.
        withTimeout(5000) { while ("applied" !in navigated) { shadowOf(Looper.getMainLooper()).idle(); delay(20) } }
        val getProfile = get<ProfileUseCase.Get>(ProfileUseCase.Get::class.java)
        withTimeout(5000) { while (getProfile(Unit)?.experience?.experience != Experience.FIRST_YEAR) { shadowOf(Looper.getMainLooper()).idle(); delay(20) } }
        // Checked once, not polled; it runs only after the profile save has been seen.
        assertEquals(true, get<SmsOptInUseCase.Load>(SmsOptInUseCase.Load::class.java)())

        val wm = WorkManager.getInstance(app)
        val info = wm.getWorkInfosByTag("trucker.common.job.offer.data.JobApplicationSentWorker").get().single()
        // Releases the enqueued application worker. Polling is capped at 100 rounds of 50 ms.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(info.id)
        var state = wm.getWorkInfoById(info.id).get()!!.state
        for (i in 0 until 100) { if (state.isFinished) break; Thread.sleep(50); state = wm.getWorkInfoById(info.id).get()!!.state }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val sent = stub.applications.single()
        assertEquals("j-3", sent["job_id"])
        // The user id sent is the Firebase uid of the signed-in user, not a fixed string.
        assertEquals(uid, sent["user_id"])
        assertEquals("12", sent["experience"])
        // The license field is a map with one boolean for each of the three CDL classes.
        assertEquals(mapOf("cdl_a" to true, "cdl_b" to false, "cdl_c" to true), sent["license"])

        viewModel.close()
        // close records "back" after the earlier "applied", in that order.
        assertEquals(listOf("applied", "back"), navigated)
    }

    @Test
    fun theJobProfileScreenAppliesWithTheChosenAnswers() = runBlocking {
        start()
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        get<JobApplyInfoUseCase.StoreJobApplyInfo>(JobApplyInfoUseCase.StoreJobApplyInfo::class.java).invoke(JobApply("j-3", null))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, and idling the looper runs the work it posted,
        // so the views can be found and clicked.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, JobProfileFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The saved value asserted below is FIRST_YEAR, so clicking two_years must end up as
        // Experience.FIRST_YEAR.
        activity.requireViewById<View>(R.id.two_years).performClick()
        activity.requireViewById<View>(R.id.cdl_a).performClick()
        // Clicking form_apply submits the answers chosen by the two clicks above.
        activity.requireViewById<View>(R.id.form_apply).performClick()
        withTimeout(5000) { while ("applied" !in navigated) { shadowOf(Looper.getMainLooper()).idle(); delay(20) } }
        // Read right after the navigation wait, without polling.
        assertEquals(Experience.FIRST_YEAR, get<ProfileUseCase.Get>(ProfileUseCase.Get::class.java)(Unit)?.experience?.experience)
    }
}
