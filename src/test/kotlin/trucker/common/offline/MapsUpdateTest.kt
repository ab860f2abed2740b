/*
 * Checks the map update flow from start to end against the HERE SDK. Texas is installed from
 * catalog 1, catalog 2 is then published through a system property and the device goes offline.
 * Tapping update in the prompt must open the error dialog with the connection message, and
 * retrying once online must finish the update and leave none pending. Catalog 3 is then published
 * and the UpdateMapsWorker is run directly, which must apply it. The catalog property, the shared
 * SDK instances and the connectivity state carry from one step to the next, so the steps must run
 * in this order.
 */
package trucker.common.offline

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapUpdater
import com.here.sdk.maploader.RegionId
import com.truckersreport.hammer.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trucker.app.device.Navigation
import trucker.app.device.RecordingNavigator
import trucker.app.device.started
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.obstacle.di.obstacleModule
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.data.UpdateMapsWorker
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.Offline
import trucker.common.offline.model.Reason
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.model.MediaSize
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** A newer map catalog: offline, the update from the prompt fails into the error dialog; its retry online updates; later the worker updates to the next catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapsUpdateTest {
    /**
     * The catalog property is cleared as well, so later tests do not inherit catalog 3.
     */
    @After fun tearDown() {
        HereSDKManager.mapDownloader.value?.deleteRegions(listOf(RegionId(11))) { _, _ -> } // the stand-in's installs live as long as the JVM
        stopKoin(); System.clearProperty("here.map.catalog.version")
    }

    @Test
    fun failedUpdateShowsTheErrorDialogRetryAndTheWorkerUpdate() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, AnalyticModuleKt.analyticModule,
                offlineCommonMapsModule, devToolsModule, AndroidModuleKt.androidModule, permissionModule, obstacleModule, module {
                    single { ApplicationVersion("1.0", 1) }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    single { Navigation(get()) } binds arrayOf(OfflineNavigation::class)
                })
        }
        // The shared engine must exist before the downloader and updater are created from it.
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        // Both are created asynchronously and stored in HereSDKManager's holders when their
        // callbacks run.
        MapDownloader.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapDownloader.value = it }
        MapUpdater.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapUpdater.value = it }
        val repository = get<OfflineMapsRepositoryImpl>(OfflineMapsRepositoryImpl::class.java)
        // Texas is installed from catalog 1; catalog 2 is published and the device goes offline
        runBlocking { repository.installPackage(MapPackage(MapPackage.Id(11), "Texas", MediaSize(1), Offline.NOT_DOWNLOADED)) }
        // The catalog version is raised only after the install, so checking for updates finds
        // exactly one update, for Texas.
        System.setProperty("here.map.catalog.version", "2")
        runBlocking { repository.checkMapUpdates() }
        assertEquals(1, repository.mapsUpdates.value.size)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The current network is saved so that it can be restored when the device comes back
        // online below.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val controller = host.navController as NavHostController
        // The navigator is registered before the graph is inflated, because each destination is
        // built through the navigator named for it.
        controller.navigatorProvider.addNavigator("fragment", RecordingNavigator("fragment")) // screens are recorded, dialogs are real
        controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
        controller.navigate(R.id.discoverFragment)
        started(activity)
        val deadline = System.currentTimeMillis() + 60_000
        // Unlike idling the looper, idleFor moves the main looper's clock forward 100 ms each
        // round, so delayed posts run as well; all waits share the one 60-second deadline.
        fun waitFor(condition: () -> Boolean) { while (!condition() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }; assertTrue(condition()) }
        // The dialog is returned only once the given destination is current and its view is
        // inflated, so callers can find buttons in it.
        fun dialogAt(destination: Int): DialogFragment {
            fun shown() = host.childFragmentManager.findFragmentByTag(controller.currentBackStackEntry!!.id) as? DialogFragment // the navigator tags a dialog with its entry
            waitFor { controller.currentDestination?.id == destination && shown()?.view != null }
            return shown()!!
        }

        // Navigating with updateAvailable shows updateAvailableFragment, whose download button
        // starts the update while the device is offline.
        controller.navigate(R.id.updateAvailable)
        dialogAt(R.id.updateAvailableFragment).requireView().findViewById<TextView>(R.id.download)!!.performClick()
        val error = dialogAt(R.id.updatingErrorFragment).requireView()
        // The error text may be set after the dialog is shown, so the test waits until it matches
        // the connection error reason's string.
        waitFor { error.findViewById<TextView>(R.id.error_message)!!.text.toString() == app.getString(Reason.CONNECTION_ERROR.text) }

        // online again, retry runs the update: the progress closes when it is done, and no update is left
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // The retry runs only after the network has been restored, so this time the update can
        // finish.
        error.findViewById<TextView>(R.id.retry)!!.performClick()
        // Done means the progress dialog has closed back to Explore and the progress value reads
        // Downloaded.
        waitFor { controller.currentDestination?.id == R.id.discoverFragment && repository.mapsUpdateProgress.value == MapsUpdateProgress.Downloaded }
        // After a successful update, the download-later flag reads false.
        assertEquals(false, runBlocking { get<DownloadLaterRepository>(DownloadLaterRepository::class.java).load() })
        runBlocking { repository.checkMapUpdates() }
        assertEquals(0, repository.mapsUpdates.value.size)

        // the daily worker the repository scheduled finds catalog 3 and updates to it
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("updateMaps").get().size)
        System.setProperty("here.map.catalog.version", "3")
        runBlocking { repository.checkMapUpdates() }
        assertEquals(1, repository.mapsUpdates.value.size)
        // The worker is built and run directly instead of through WorkManager, so its result can
        // be checked at once; success followed by zero pending updates shows it applied catalog 3.
        assertEquals(ListenableWorker.Result.success(), runBlocking { TestListenableWorkerBuilder<UpdateMapsWorker>(app).build().doWork() })
        runBlocking { repository.checkMapUpdates() }
        assertEquals(0, repository.mapsUpdates.value.size)
    }
}
