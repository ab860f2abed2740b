/*
 * Runs JobIntentSentWorker.doWork directly through TestListenableWorkerBuilder against an
 * in-process ApiStub. The jobs base URL reaches the code through a system property, and
 * SecretsProvider is bound to a flow holding null. Input with a user id and a priority should
 * reach the stub as one engage request and succeed. Input without a user id should fail, and the
 * stub's recorded engage requests should stay at one.
 */
package trucker.common.job.intent

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.job.intent.data.JobIntentSentWorker
import trucker.common.job.intent.di.jobIntentCommonModule
import trucker.common.network.di.networkModule
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobIntentSentWorkerTest {
    private val stub = ApiStub.start(0)

    /**
     * Koin is stopped before the stub, and the stub is shut down after every test.
     */
    @After fun tearDown() { stopKoin(); stub.stop() }

    @Test
    fun answerIsSentToTheJobsApiAndARejectedOneFailsWithoutRetry() {
        // The stub's URL is put in the property before the Koin graph and any worker are built.
        System.setProperty("trucker.jobs.url", stub.jobsUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin {
            androidContext(app)
            modules(networkModule, jobIntentCommonModule, module {
                // The secrets flow only ever holds null, so the worker runs with no secrets
                // available.
                single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
            })
        }
        // Each call builds a new worker from the given pairs and runs doWork on the test thread,
        // waiting for the result.
        fun run(vararg input: Pair<String, Any?>) =
            runBlocking { TestListenableWorkerBuilder<JobIntentSentWorker>(app).setInputData(workDataOf(*input)).build().doWork() }

        val input = workDataOf("USER_ID_KEY" to "user-1", "PRIORITY_KEY" to 2L)
        // A successful run returns its input data as output, unchanged.
        assertEquals(ListenableWorker.Result.success(input), run("USER_ID_KEY" to "user-1", "PRIORITY_KEY" to 2L))
        assertEquals(1, stub.engageRequests.size)
        assertEquals("user-1", stub.engageRequests.single()["firebase_user_id"])
        // The recorded priority is read through Number, so any numeric type the stub stores passes
        // as long as its value is 2.
        assertEquals(2L, (stub.engageRequests.single()["priority"] as Number).toLong())

        // no user id: the server refuses it and the work fails
        assertEquals(ListenableWorker.Result.failure(), run("PRIORITY_KEY" to 1L))
        // The refused run leaves the count of recorded engage requests at one.
        assertEquals(1, stub.engageRequests.size)
    }
}
