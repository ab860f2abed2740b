/*
 * Checks that starting analytics queues a unique "sendAnalyticData" work item which, once its
 * constraints are met and it succeeds, leaves a Firestore user document under the signed-in uid.
 * The test builds a Firebase app and a test WorkManager, then starts Koin with the firebase, auth,
 * sp, storage and analytic modules plus a fixed app version and device. It signs in, marks the
 * install referrer as handled, runs Initialize, drives the worker to an end state and reads the
 * document back. Firebase and WorkManager are set up before Koin, and the sign-in comes before
 * Initialize.
 */
package trucker.common.analytic

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.auth.model.FirebaseUser
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule
import trucker.common.storage.di.storageModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticUserDataTest {
    /**
     * Koin's context is global, so it is stopped after each test; otherwise the next test's
     * startKoin would meet a context that is already started.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun analyticsStartWritesTheUserDocumentThroughTheWorker() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        // The options are passed directly. clearInstancesForTest just above removes any default
        // app left by an earlier test, so this call can create the default app again.
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        startKoin {
            androidContext(app)
            modules(firebaseModule, firebaseAuthModule, spModule, storageModule, AnalyticModuleKt.analyticModule, module {
                // These two values are what the worker writes as installVersion, checked at the
                // end as "2.5 (250)".
                single { ApplicationVersion("2.5", 250) }
                single { Device("Acme", "T1", "acme", "fp", AndroidVersion(34)) }
            })
        }
        // Sets the process-wide uid state held by this delegate back to null, so the sign-in below
        // is not answered from a uid cached by an earlier test.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        // The cast fails the test unless sign-in returns Authorized; its uid names the document
        // read at the end.
        val uid = (get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() as FirebaseUser.Authorized).userUid
        // the referrer was handled on an earlier start: no Play Store is asked
        get<DataStore<Preferences>>(DataStore::class.java, named("InstallReferrerSP")).edit { it[booleanPreferencesKey("INSTALL_REFERRER_PROCESSED")] = true }

        // Initialize queues the unique work looked up next; single() fails if nothing, or more
        // than one item, is queued under that name.
        get<AnalyticUseCase.Initialize>(AnalyticUseCase.Initialize::class.java)()
        val wm = WorkManager.getInstance(app)
        val id = wm.getWorkInfosForUniqueWork("sendAnalyticData").get().single().id
        // Without this the queued work waits for its constraints and never runs in the test.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        val deadline = System.currentTimeMillis() + 90_000
        // Polls every 50 ms for up to 90 s of real time; if the deadline passes first, the
        // assertion below reports the state the work was left in.
        while (!wm.getWorkInfoById(id).get()!!.state.isFinished && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(id).get()!!.state)

        val doc = FirebaseFirestore.getInstance().collection("users").document(uid).get().await()
        val analyticId = get<AnalyticUseCase.LoadUserId>(AnalyticUseCase.LoadUserId::class.java)().toString()
        assertEquals(analyticId, doc.get("analyticUserId", String::class.java))
        assertEquals(uid, doc.get("userId", String::class.java))
        assertEquals("android", doc.get("platform", String::class.java))
        assertEquals("2.5 (250)", doc.get("installVersion", String::class.java))
        // createTime is checked only for its type, because its value depends on when the write
        // happened.
        assertTrue(doc.getData()!!["createTime"] is Timestamp)
    }
}
