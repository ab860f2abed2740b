/*
 * Sends feedback reports through the feedback module to a local ApiStub server. start passes the
 * server URL in the trucker.api.url system property, sets up the test WorkManager, and fills Koin
 * with the sp, storage and feedback modules. It adds a secrets flow that holds null, an OkHttp
 * Ktor client with JSON, and a fixed version, fingerprint and build type. One test sends a report
 * and lets its worker succeed, then checks what the stub received and that the pending list is
 * empty. The other calls doSend directly against a 503 path and checks the retry and failure
 * results.
 */
package trucker.common.feedback

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.util.UUID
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
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.android.model.Fingerprint
import trucker.common.feedback.data.FeedbackReportRepositoryImpl
import trucker.common.feedback.data.PendingFeedbackReportResource
import trucker.common.feedback.di.FeedbackModuleKt.feedbackModule
import trucker.common.feedback.domain.FeedbackReportRepository
import trucker.common.feedback.model.FeedbackReport
import trucker.common.feedback.model.Note
import trucker.common.network.data.TruckerApiClient
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.storage.di.storageModule
import trucker.library.sp.di.spModule
import trucker.stub.api.ApiStub

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackReportTest {
    /**
     * The system property is process-wide, so it is cleared here; the next test's start then sets
     * its own URL.
     */
    @After fun tearDown() { stopKoin(); System.clearProperty("trucker.api.url") }

    private fun start(apiUrl: String): Context {
        System.setProperty("trucker.api.url", apiUrl)
        val context = ApplicationProvider.getApplicationContext<Context>()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        startKoin {
            androidContext(context)
            modules(spModule, storageModule, feedbackModule, module {
                // A secrets flow that only ever holds null.
                single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                single { TruckerApiClient(get(), HttpClient(OkHttp) { install(ContentNegotiation) { json() } }) }
                single { WorkManager.getInstance(context) }
                single { ApplicationVersion("2.1", 21) }
                single { Fingerprint("test/fp") }
                single { BuildType.RELEASE }
            })
        }
        return context
    }

    /**
     * Each call makes a report with a new random report id and a new random author id, and only a
     * note text.
     */
    private fun report() = FeedbackReport(FeedbackReport.Id(UUID.randomUUID().toString()), UUID.randomUUID(), Note("Great app", null, null), null, null)

    @Test
    fun sentReportReachesTheServerThroughTheWorkerAndLeavesThePendingList() = runBlocking {
        val stub = ApiStub.start(0)
        try {
            val context = start(stub.apiUrl())
            val report = report()
            get<FeedbackReportRepository>(FeedbackReportRepository::class.java).send(report)
            val wm = WorkManager.getInstance(context)
            // The worker is found by its class-name tag; single() fails unless send queued exactly
            // one item under that tag.
            val info = wm.getWorkInfosByTag("trucker.common.feedback.data.SendFeedbackReportWorker").get().single()
            WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(info.id)
            var state = wm.getWorkInfoById(info.id).get()!!.state
            // Polls up to 100 times, 50 ms apart, so the worker gets about 5 s to finish.
            for (i in 0 until 100) { if (state.isFinished) break; Thread.sleep(50); state = wm.getWorkInfoById(info.id).get()!!.state }
            assertEquals(WorkInfo.State.SUCCEEDED, state)
            val sent = stub.feedbackReports.single()
            assertEquals("Great app", sent["note"])
            // The author UUID goes out as "user-id", and ApplicationVersion("2.1", 21) from start
            // goes out as the version "2.1 (21)".
            assertEquals(report.authorId.toString(), sent["user-id"])
            assertEquals("2.1 (21)", sent["version"])
            // After a successful send, the report is no longer held in the pending store.
            assertEquals(emptyList<FeedbackReport>(), get<PendingFeedbackReportResource>(PendingFeedbackReportResource::class.java).load())
        } finally { stub.stop() }
    }

    @Test
    fun failedSendRetriesAndKeepsTheReportWhileUnknownReportsFail() = runBlocking {
        val stub = ApiStub.start(0)
        try {
            // The API base is put under the stub's status/503/ path, so the send does not succeed;
            // the test expects a retry result.
            start(stub.apiUrl() + "status/503/")
            val repository = get<FeedbackReportRepositoryImpl>(FeedbackReportRepositoryImpl::class.java)
            val pending = get<PendingFeedbackReportResource>(PendingFeedbackReportResource::class.java)
            val report = report()
            // The report goes straight into the pending store, so no work is queued and doSend
            // below is called by hand with the report's id.
            pending.store(report)
            val data = Data.Builder().putString("REPORT_ID", report.id.value).build()
            // On retry the report stays in the pending list and the stub records nothing.
            assertEquals(ListenableWorker.Result.retry(), repository.doSend(data))
            assertEquals(listOf(report), pending.load())
            assertEquals(0, stub.feedbackReports.size)
            // An id that is not in the pending store and input with no REPORT_ID both give failure
            // rather than retry, so only a known report whose send failed is retried.
            assertEquals(ListenableWorker.Result.failure(), repository.doSend(Data.Builder().putString("REPORT_ID", "nope").build()))
            assertEquals(ListenableWorker.Result.failure(), repository.doSend(Data.EMPTY))
        } finally { stub.stop() }
    }
}
