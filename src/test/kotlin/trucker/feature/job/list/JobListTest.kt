/*
 * Tests the job list feature against the jobs stub, using startJobKoin plus jobListModule and a
 * recording JobListNavigation. The first test calls the remote repository directly, as LoadJobList
 * and ApplyJob would. It then releases the enqueued application worker through the WorkManager
 * test driver, waits for it to succeed and checks the payload the stub received. The second test
 * checks that ApplyJob without an experience navigates to the experience screen and sends nothing.
 * It also checks profile fill percentages.
 */
package trucker.feature.job.list

import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.job.offer.domain.JobBoardRemoteRepository
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardRequest
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.feature.job.list.di.jobListModule
import trucker.feature.job.list.domain.JobListNavigation
import trucker.feature.job.list.domain.JobListUseCase
import trucker.feature.job.list.domain.filledPercentage
import trucker.feature.job.startJobKoin
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobListTest {
    /**
     * Started when the test instance is built. JUnit creates a new instance for each test method,
     * so every test gets its own stub, which tearDown stops.
     */
    private val stub = ApiStub.start(0)
    private val navigated = mutableListOf<String>()

    /**
     * Undoes what startJobKoin set up: the Koin context, the stub and the jobs URL property.
     */
    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.jobs.url") }

    /**
     * Company driver with FIRST_YEAR experience and CDL_A, one equipment flag set, no
     * endorsements, and user id user-1.
     */
    private val profile = Profile(Profile.DriverType(DriverTypes.COMPANY_DRIVER), Profile.DriverExperience(Experience.FIRST_YEAR),
        Profile.Endorsement(false, false, false, false, false, false), Profile.Equipment(true, false, false, false, false, false, false, false),
        Profile.DriverLicenses(listOf(License.CDL_A)), "user-1", false)

    /**
     * The recording navigation and jobListModule are passed as the extra modules, after the shared
     * graph.
     */
    private fun start(): Application = startJobKoin(stub, jobListModule, module {
        single<JobListNavigation> { object : JobListNavigation {
            override fun navigateToAppliedFeedBack() { navigated += "applied" }
            override fun navigateToExperience() { navigated += "experience" }
            override fun navigateToMyProfile() { navigated += "profile" }
            override fun navigateToProfileWizard() { navigated += "wizard" }
        } }
    })

    @Test
    fun jobListComesFromTheJobsApiAndApplyingSendsTheApplication() = runBlocking {
        val app = start()
        // the request LoadJobList makes for this profile (it adds the zip code of the current location, none here)
        val remote = get<JobBoardRemoteRepository>(JobBoardRemoteRepository::class.java)
        // The !! fails the test if the request gets no list. The same "12" string is later
        // asserted as the experience field of the sent application.
        val jobs = remote.jobList(JobBoardRequest(null, JobBoardUseCase.DriverType(profile), "12", "user-1", true, false, false))!!
        // containsAll allows other jobs in the list; j-2 must be left out.
        assertTrue(jobs.map { it.id }.containsAll(listOf("j-1", "j-3", "j-5")))
        assertTrue(jobs.none { it.id == "j-2" })

        // what JobBoardUseCase.ApplyJob sends for this profile
        assertTrue(remote.applyForJob(JobApplyingModel("user-1", "j-1", null, false, "12", true, false, false) to null))
        val wm = WorkManager.getInstance(app)
        // single() fails if zero or more than one worker with this tag was enqueued.
        val info = wm.getWorkInfosByTag("trucker.common.job.offer.data.JobApplicationSentWorker").get().single()
        // Marks every constraint of this work as met so the test WorkManager may run it.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(info.id)
        var state = wm.getWorkInfoById(info.id).get()!!.state
        // Polls at most 100 times with 50 ms sleeps, about 5 s, and stops early once the work
        // reaches a finished state.
        for (i in 0 until 100) { if (state.isFinished) break; Thread.sleep(50); state = wm.getWorkInfoById(info.id).get()!!.state }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // single() also checks that the stub recorded exactly one application.
        val sent = stub.applications.single()
        assertEquals("j-1", sent["job_id"])
        assertEquals("user-1", sent["user_id"])
        assertEquals("12", sent["experience"])
    }

    @Test
    fun applyingWithoutExperienceAsksForItFirstAndProfileFillCountsSteps() = runBlocking {
        start()
        val apply = get<JobListUseCase.ApplyJob>(JobListUseCase.ApplyJob::class.java)
        val noExperience = profile.copy(experience = Profile.DriverExperience(Experience.EMPTY))
        // ApplyJob reports Success both for EMPTY experience and for a null profile, even though
        // it navigates instead of applying.
        assertEquals(JobListUseCase.ApplyJob.Result.Success, apply(JobListUseCase.ApplyJob.Job("j-3", noExperience, null)))
        assertEquals(JobListUseCase.ApplyJob.Result.Success, apply(JobListUseCase.ApplyJob.Job("j-3", null, null)))
        assertEquals(listOf("experience", "experience"), navigated)
        // Nothing was marked as applied and nothing reached the stub, so both calls stopped before
        // sending.
        assertEquals(emptyList<String>(), get<JobBoardUseCase.ObserveAppliedJobs>(JobBoardUseCase.ObserveAppliedJobs::class.java)(Unit).first())
        assertEquals(0, stub.applications.size)
        // driver type, experience and equipment are filled, endorsements not
        assertEquals(75, profile.filledPercentage)
        // Clearing only the experience drops the value from 75 to 50, which matches 25 points for
        // each of the four parts.
        assertEquals(50, noExperience.filledPercentage)
    }
}
