/*
 * Exercises the forced-update use cases against Play Core's FakeAppUpdateManager. Remote Config
 * defaults supply the skip flag and the minimum supported version code. start builds the Koin
 * graph, then puts the fake into UpdateController's appUpdateManager field by reflection, so the
 * fake is configured after start and before any check. ApplicationVersion is a factory over the
 * mutable versionCode field, and the second test relies on changes to that field reaching later
 * checks. Suspending use cases and Play tasks go through await, which runs them on a background
 * dispatcher while this thread idles the main looper.
 */
package trucker.feature.force.update

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.common.android.model.ApplicationVersion
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.storage.di.storageModule
import trucker.feature.force.update.di.forceUpdateModule
import trucker.feature.force.update.domain.AppUpdateNavigation
import trucker.feature.force.update.domain.UpdateController
import trucker.feature.force.update.domain.UpdateUseCase
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpdateTest {
    @After fun tearDown() { stopKoin() }

    /** Runs [block] off the main thread while the main looper delivers the Play task results. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): T {
        // The block runs on Dispatchers.Default so the main thread stays free to be idled while
        // Play task callbacks are delivered there.
        val result = GlobalScope.async(Dispatchers.Default) { block() }
        // Up to 500 rounds of idle plus a 10 ms sleep, about five seconds. getCompleted throws
        // IllegalStateException if the block is still running, and rethrows the block's own
        // exception if it failed.
        for (i in 0 until 500) { if (result.isCompleted) break; ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        return result.getCompleted()
    }

    /**
     * Read by the ApplicationVersion factory each time that factory is resolved. It starts at 1,
     * below the fake's available version 2.
     */
    private var versionCode = 1

    /**
     * Waits for the defaults task so later checks read these values.
     */
    private fun remote(values: Map<String, Any>) = await { FirebaseRemoteConfig.getInstance().setDefaultsAsync(values).await() }

    /** The app's forceUpdateModule over the config and activity modules; Play answers through the returned fake. */
    private fun start(): FakeAppUpdateManager {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // The inline module adds the app version from versionCode and binds a single
            // Navigation as AppUpdateNavigation, so navigation requests from the update use cases
            // go through it.
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, forceUpdateModule, module {
                factory { ApplicationVersion("1.0", versionCode) }
                single { Navigation(get()) } bind AppUpdateNavigation::class
            })
        }
        val fake = FakeAppUpdateManager(app)
        val controller = get<UpdateController>(UpdateController::class.java)
        // getDeclaredField throws NoSuchFieldException if UpdateController has no field by this
        // exact name. isAccessible lets the private field be replaced.
        controller.javaClass.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(controller, fake)
        return fake
    }

    /**
     * Resolves CheckUpdateAvailable on each call and runs it off the main thread through await.
     */
    private fun available() = await { get<UpdateUseCase.CheckUpdateAvailable>(UpdateUseCase.CheckUpdateAvailable::class.java).invoke(Unit) }

    @Test
    fun anAvailableUpdateIsOfferedOnTheLandingScreenAndStartsTheImmediateFlow() {
        val fake = start()
        // Version code 2 is above the app's 1, so the store reports an update. Priority 5 is the
        // highest Play allows.
        fake.setUpdateAvailable(2)
        fake.setUpdatePriority(5)
        assertEquals(true, available())

        // An activity with a nav controller has to be running before ShowUpdateAvailable can
        // navigate.
        val (activity, controller) = navigationActivity()
        started(activity)
        get<UpdateUseCase.ShowUpdateAvailable>(UpdateUseCase.ShowUpdateAvailable::class.java).invoke(Unit)
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.appUpdateAvailableFragment, controller.currentDestination?.id)

        // With a priority-5 update that allows both flows, Update is expected to report true and
        // open the immediate flow.
        assertEquals(true, await { get<UpdateUseCase.Update>(UpdateUseCase.Update::class.java).invoke(Unit) })
        ShadowLooper.idleMainLooper()
        assertTrue(fake.isImmediateFlowVisible)
    }

    @Test
    fun skippedUpdatesAreNotOfferedUnlessThisVersionIsNoLongerSupported() {
        // no update in the store
        val fake = start()
        fake.setUpdateNotAvailable()
        // No update in the store means nothing is offered.
        assertEquals(false, available())
        // a low-priority update that only allows the flexible flow is still offered
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        assertEquals(true, available())

        // updates skipped remotely: not offered while this version is supported (equal to the minimum)
        remote(mapOf("IN_APP_UPDATES_SKIP" to true, "MIN_SUPPORT_VERSION_CODE" to 5L))
        // versionCode 5 equals MIN_SUPPORT_VERSION_CODE 5, so the version is still supported and
        // the skip flag holds.
        versionCode = 5
        assertEquals(false, available())

        // below the minimum supported version: offered even though updates are skipped
        versionCode = 4
        // 4 is below the minimum of 5, which overrides IN_APP_UPDATES_SKIP.
        assertEquals(true, available())
    }

    @Test
    fun anUpdateThatOnlyAllowsTheFlexibleFlowStartsTheFlexibleFlow() {
        val fake = start()
        // Only FLEXIBLE is allowed, so Update must fall back to the flexible flow, which the fake
        // shows as its confirmation dialog.
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        val (activity, _) = navigationActivity()
        started(activity)
        assertEquals(true, await { get<UpdateUseCase.Update>(UpdateUseCase.Update::class.java).invoke(Unit) })
        ShadowLooper.idleMainLooper()
        assertTrue(fake.isConfirmationDialogVisible)
    }
}
