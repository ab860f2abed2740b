/*
 * Exercises offline maps under Robolectric. The settings screen lists catalogue countries. A
 * package download is installed and shown as ready. Removing a package uninstalls it. A package
 * the map loader does not know ends as an error. Each test first calls start, which prepares the
 * test WorkManager, a Firebase app, Koin with the offline modules and fixed device objects, and
 * the HERE engine with its map downloader and updater. The view model is then driven by its public
 * calls, while awaitState keeps pumping the main looper until a wanted state arrives.
 */
package trucker.feature.offline

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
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
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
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
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.offline.domain.OfflineMapsRepository
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.model.Country
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.Reason
import trucker.common.unit.model.MediaSize
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.feature.offline.di.offlineMapsModule
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.feature.offline.presentation.CountryDetailViewModel.State.Row
import trucker.feature.offline.system.OfflineSettingsFragment
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.library.text.system.ResourceStringFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineMapsTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Must run before any Koin lookup and before a fragment or view model is created; the
     * downloader and updater reach HereSDKManager only through the async callbacks below, and the
     * tests read them from there.
     */
    private fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Downloads are carried out by workers, so the test WorkManager must exist before anything
        // enqueues them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Clearing first lets every test initialize the default Firebase app again within the same
        // process.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // The module list covers what the offline screens and view model pull in through Koin;
            // the last, inline module supplies the version, device, navigation and string
            // formatter objects.
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, AnalyticModuleKt.analyticModule,
                offlineCommonMapsModule, devToolsModule, AndroidModuleKt.androidModule, permissionModule, unitModule, obstacleModule, offlineMapsModule, module {
                    single { ApplicationVersion("1.0", 1) }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    // Navigation is bound both as itself and as OfflineNavigation, so a request
                    // for either gets the same single instance.
                    single { Navigation(get()) } binds arrayOf(OfflineNavigation::class)
                    // A factory builds a new formatter on the application's resources for each
                    // request.
                    factory { ResourceStringFormat(app.resources) }
                })
        }
        // The shared HERE engine must exist before the two fromEngineAsync calls, which take it
        // with !! and would throw if it were missing.
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        MapDownloader.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapDownloader.value = it }
        MapUpdater.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapUpdater.value = it }
    }

    /** The repository works on the main looper, which the waiting test thread must run. */
    private suspend fun awaitState(vm: CountryDetailViewModel, until: (CountryDetailViewModel.State) -> Boolean) = coroutineScope {
        // The collector starts here but only sees matching states after the main looper has run,
        // so the loop idles the looper every 10 ms until the async completes, and fails by timeout
        // after 10 seconds.
        val state = async { vm.states.first(until) }
        withTimeout(10_000) { while (!state.isCompleted) { ShadowLooper.idleMainLooper(); delay(10) } }
        state.await()
    }

    @Test
    fun settingsListTheCatalogueCountriesAndADownloadIsInstalledAndShown() = runBlocking {
        start()
        // the offline settings screen lists the catalogue's three countries, then the two toggles
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, OfflineSettingsFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The list fills from loaded data, so the looper is run until 5 items appear (three
        // countries and two toggles), for up to about a second.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (list.adapter!!.itemCount == 5) break; Thread.sleep(10) }
        // Robolectric lays nothing out on its own; measuring and laying out the list makes it
        // create the child views that getChildAt reads.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)
        // Child 0 being USA and child 2 Europe fixes the order the adapter shows the countries in.
        assertEquals("USA", list.getChildAt(0).findViewById<TextView>(R.id.country_title)!!.text.toString())
        assertEquals("Europe", list.getChildAt(2).findViewById<TextView>(R.id.country_title)!!.text.toString())

        // downloading Texas from the USA details: the worker installs it and the list shows it downloaded
        get<OfflineMapsRepository>(OfflineMapsRepository::class.java).selectedCountry.value = Country.USA
        val vm = get<CountryDetailViewModel>(CountryDetailViewModel::class.java)
        // Waits for the first state with rows and picks the Texas package row, whose mapPackage is
        // what downloadPackage takes.
        val texas = vm.states.first { it.rows.isNotEmpty() }.rows.filterIsInstance<Row.Package>().first { it.title == "Texas" }
        assertTrue(texas.isNotDownloaded)
        vm.downloadPackage(texas.mapPackage)
        // The ready flag on the Texas row is what the screen shows; the check after it confirms
        // that the map downloader also lists the installed region.
        awaitState(vm) { s -> s.rows.any { it is Row.Package && it.title == "Texas" && it.isReady } }
        assertTrue(HereSDKManager.mapDownloader.value!!.installedRegions.any { it.regionId == RegionId(11) })
    }

    @Test
    fun downloadAllOffersTheMissingSegmentsAndRemovingUninstalls() = runBlocking {
        start()
        val repository = get<OfflineMapsRepository>(OfflineMapsRepository::class.java)
        // Loads the country packages directly, because no screen is shown in this test.
        repository.reloadCountryPackages()
        repository.selectedCountry.value = Country.CANADA
        val vm = get<CountryDetailViewModel>(CountryDetailViewModel::class.java)
        val ontario = vm.states.first { it.rows.isNotEmpty() }.rows.filterIsInstance<Row.Package>().first { it.title == "Ontario" }
        vm.downloadPackage(ontario.mapPackage)
        // with Ontario in: a remove-all row, and download-all for the three provinces still missing, in catalogue order
        val rows = awaitState(vm) { s -> s.rows.any { it is Row.RemoveAll } }.rows
        assertEquals(listOf("Ontario"), rows.filterIsInstance<Row.Package>().filter { it.isReady }.map { it.title })
        assertTrue(rows.last() is Row.DownloadAll)
        // getSegmentsNotDownloaded gives the packages other than Ontario in catalogue order; the
        // last row of the state is the DownloadAll row that offers them.
        assertEquals(listOf("Quebec", "British Columbia", "Alberta"), vm.getSegmentsNotDownloaded()!!.map { it.title })
        // removing it uninstalls the region and the row offers the download again
        vm.deletePackage(ontario.mapPackage)
        // With nothing installed the RemoveAll row goes away again, which marks the delete as
        // done.
        awaitState(vm) { s -> s.rows.none { it is Row.RemoveAll } }
        assertTrue(HereSDKManager.mapDownloader.value!!.installedRegions.none { it.regionId == RegionId(21) })
    }

    @Test
    fun aFailedDownloadIsKeptAsAnErrorForItsPackage() = runBlocking {
        start()
        val repository = get<OfflineMapsRepository>(OfflineMapsRepository::class.java)
        // a package the catalogue does not know: the map loader refuses it
        val unknown = MapPackage(MapPackage.Id(999), "Nowhere", MediaSize(1), Offline.NOT_DOWNLOADED)
        // The Download use case is called directly, without the view model, so the result is read
        // from the repository's packageDownload flow.
        get<OfflineMapsUseCase.Download>(OfflineMapsUseCase.Download::class.java)(unknown)
        // Waits up to 10 seconds for the first Error emission; the cast is safe because first only
        // returns an Error.
        val error = withTimeout(10_000) { repository.packageDownload.first { it is PackageDownload.Error } } as PackageDownload.Error
        assertEquals(Reason.UNKNOWN, error.reason)
        assertEquals(unknown, error.mapPackage)
        // After the failure the package is no longer in the pending download list.
        assertTrue(repository.packagePending.value.download.isEmpty())
    }
}
