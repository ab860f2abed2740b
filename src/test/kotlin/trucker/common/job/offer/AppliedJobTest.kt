/*
 * Checks JobBoardUseCase.ObserveAppliedJobs before and after JobBoardUseCase.ApplyJob, with
 * startJobKoin building the job graph against an ApiStub. The flow is read with first() each time,
 * so the second read sees the state after ApplyJob. tearDown stops Koin and the stub and clears
 * the trucker.jobs.url property.
 */
package trucker.common.job.offer

import android.app.Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.job.offer.domain.JobBoardUseCase
import trucker.common.job.offer.model.JobApplyIntent
import trucker.common.profile.model.License
import trucker.feature.job.startJobKoin
import trucker.stub.api.ApiStub

/** The job board's applied marks: a job applied to through the board is listed as applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppliedJobTest {
    private val stub = ApiStub.start(0)

    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.jobs.url") }

    @Test
    fun aJobAppliedToIsMarkedApplied() = runBlocking {
        startJobKoin(stub)
        val applied = get<JobBoardUseCase.ObserveAppliedJobs>(JobBoardUseCase.ObserveAppliedJobs::class.java)(Unit)
        // Before any application, the applied list is empty.
        assertEquals(emptyList<String>(), applied.first())
        // ApplyJob must report true, and the job id "j-1" from its intent is what the applied list
        // then holds.
        assertTrue(get<JobBoardUseCase.ApplyJob>(JobBoardUseCase.ApplyJob::class.java)(JobApplyIntent("user-1", "j-1", false, "12", listOf(License.CDL_A))))
        assertEquals(listOf("j-1"), applied.first())
    }
}
