/*
 * Sends a job application through JobBoardRemoteRepository.applyForJob and follows the WorkManager
 * jobs that result on a test WorkManager. An anonymous Firebase user owns an offer message seeded
 * in Firestore under users, chats c-1 and messages m-1. First the JobApplicationSentWorker job
 * must post to the stub, then the ApplyToOfferWorker job must stamp applied_at on that message,
 * and last the markOfferPresented unique work must stamp presented_at. finish releases one work
 * item's constraints and polls until it ends. stamp polls the message document until a field
 * appears.
 */
package trucker.common.job.offer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import trucker.library.firebase.data.AuthUserIdKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.job.offer.domain.JobBoardRemoteRepository
import trucker.common.job.offer.domain.JobOfferUseCase
import trucker.common.job.offer.model.JobApply
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.network.di.networkModule
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.storage.di.storageModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.stub.api.ApiStub

/** The job workers: an application from a chat offer is sent, then applies to that offer; a shown offer is marked presented. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobOfferWorkersTest {
    private val stub = ApiStub.start(0)

    @After fun tearDown() { stopKoin(); stub.stop(); System.clearProperty("trucker.jobs.url") }

    /**
     * Only constraints are released. The state is then checked every 50 ms up to 1800 times, about
     * 90 s, and whatever state is current at the end is returned.
     */
    private fun finish(app: Application, info: WorkInfo): WorkInfo.State {
        val wm = WorkManager.getInstance(app)
        // getTestDriver returns non-null only after initializeTestWorkManager has run, which the
        // test does before any work is enqueued.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(info.id)
        var state = wm.getWorkInfoById(info.id).get()!!.state
        // generous wall-clock deadline; the condition waited for is asserted by the caller
        for (i in 0 until 1800) { if (state.isFinished) break; Thread.sleep(50); state = wm.getWorkInfoById(info.id).get()!!.state }
        return state
    }

    /**
     * Returns the field's value once the document has it, or null after 1800 tries 50 ms apart.
     * Thread.sleep blocks the thread rather than suspending.
     */
    private suspend fun stamp(offer: DocumentReference, field: String): Any? {
        for (i in 0 until 1800) { offer.get().await().data?.get(field)?.let { return it }; Thread.sleep(50) }
        return null
    }

    @Test
    fun applicationFromAChatOfferThenAppliesToItAndAShownOfferIsMarkedPresented() = runBlocking {
        // The stub's URL is set before Koin starts, and tearDown clears it.
        System.setProperty("trucker.jobs.url", stub.jobsUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The test WorkManager must be in place before applyForJob enqueues anything.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule, networkModule, jobOfferCommonModule, module {
                single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
            })
        }
        // Signing in anonymously gives a real uid for the Firestore paths and for the application
        // below.
        val uid = FirebaseAuth.getInstance().signInAnonymously().await().user!!.uid
        // a user id cached by an earlier test of this JVM would win over the signed-in user
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        val offer = FirebaseFirestore.getInstance().collection("users").document(uid).collection("chats").document("c-1").collection("messages").document("m-1")
        // The offer is seeded as a job-offer message, and both stamps are later read back from
        // this same document.
        offer.set(mapOf("type" to "job-offer", "text" to "Drive for us")).await()

        assertTrue(get<JobBoardRemoteRepository>(JobBoardRemoteRepository::class.java)
            .applyForJob(JobApplyingModel(uid, "j-1", null, false, "12", true, false, false) to JobApply("j-1", JobApply.ChatMessage("c-1", "m-1"))))
        val wm = WorkManager.getInstance(app)
        // The work is looked up by a tag equal to the worker's class name, and single() requires
        // exactly one item with that tag.
        assertEquals(WorkInfo.State.SUCCEEDED, finish(app, wm.getWorkInfosByTag("trucker.common.job.offer.data.JobApplicationSentWorker").get().single()))
        // The stub must hold exactly one application, for job j-1.
        assertEquals("j-1", stub.applications.single()["job_id"])
        // The offer worker is looked up only after the application work has succeeded.
        assertEquals(WorkInfo.State.SUCCEEDED, finish(app, wm.getWorkInfosByTag("trucker.common.job.offer.data.ApplyToOfferWorker").get().single()))
        assertNotNull(stamp(offer, "applied_at"))

        // The input names the same chat and message, so presented_at lands on the seeded document.
        get<JobOfferUseCase.EnqueueMarkOfferPresented>(JobOfferUseCase.EnqueueMarkOfferPresented::class.java)(JobOfferUseCase.EnqueueMarkOfferPresented.Input("c-1", "m-1"))
        // This work is found by its unique work name rather than by a tag.
        assertEquals(WorkInfo.State.SUCCEEDED, finish(app, wm.getWorkInfosForUniqueWork("markOfferPresented").get().single()))
        assertNotNull(stamp(offer, "presented_at"))
    }
}
