package trucker.app.system

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapUpdater
import com.truckersreport.hammer.R
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import trucker.common.offline.data.PackagePendingWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.common.maps.data.HereSDKManager
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.Offline
import trucker.common.unit.model.MediaSize
import trucker.feature.settings.presentation.SettingsViewModel
import trucker.feature.settings.system.SettingsAdapter

/** Offline maps from the Menu: while the list is not in it shows it is loading; with no network the list offers Reload, which lists the countries once the network is back; Canada opens, a download with no network ends on the download error whose retry downloads, two provinces download, one is deleted, and a newer catalog is downloaded from the update prompt. In USA with two states installed, Remove all removes both and Download all downloads the five. */
@RunWith(RobolectricTestRunner::class)
class StartOfflineMapsTest {
    @After fun tearDown() {
        HereSDKManager.mapDownloader.value?.let { it.deleteRegions(it.installedRegions.map { r -> r.regionId }) { _, _ -> } } // the stand-in's installs live as long as the JVM
        HereSDKManager.mapDownloader.value = null; HereSDKManager.mapUpdater.value = null
        resetMapEngine(); System.clearProperty("here.map.catalog.version")
    }

    @Test
    fun aCountryOpensTwoRegionsDownloadOneIsDeletedAndAnUpdateRuns() {
        val app = StartedApp(240_000)
        // a first start: the EULA accepted and the tutorial skipped, the map engine (and its map downloader) is built
        app.passTheStart()
        app.waitFor("the start is through with the map downloader") { app.host.navController.currentDestination?.id != R.id.landingFragment && HereSDKManager.mapDownloader.value != null }
        // with no network the regions can't be listed: the list offers Reload, which lists them with the network back
        val connectivity = app.activity.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // opened before the map downloader is built, the list shows it is loading
        val downloader = HereSDKManager.mapDownloader.value
        HereSDKManager.mapDownloader.value = null
        openOfflineMaps(app)
        val countries = app.screen().requireViewById<RecyclerView>(R.id.recycler_view)
        app.waitFor("the list shows it is loading") { countries.measure(1080, 8000); countries.layout(0, 0, 1080, 8000); countries.findViewById<View>(R.id.loading)?.let { it.isShown && it.height > 0 } == true }
        HereSDKManager.mapDownloader.value = downloader
        app.waitFor("Reload is offered") { rowOf(countries, R.id.reload, "Reload")?.isShown == true }
        shadowOf(connectivity).setActiveNetworkInfo(network)
        rowOf(countries, R.id.reload, "Reload")!!.requireViewById<View>(R.id.reload).performClick()
        app.waitFor("Canada is listed") { rowOf(countries, R.id.country_title, "Canada") != null }
        rowOf(countries, R.id.country_title, "Canada")!!.performClick()
        app.at(R.id.countryDetailFragment)

        val regions = app.screen().requireViewById<RecyclerView>(R.id.recycler_view)
        fun region(title: String) = rowOf(regions, R.id.package_title, title)
        fun shown(title: String, button: Int) = region(title)?.findViewById<View>(button)?.visibility == View.VISIBLE
        app.waitFor("Ontario and Quebec can be downloaded") { shown("Ontario", R.id.package_download) && shown("Quebec", R.id.package_download) }
        // a region's progress circle takes room, a square
        region("Ontario")!!.requireViewById<View>(R.id.circle_progress).let { assertTrue(it.isShown && it.height > 0 && it.width == it.height) }
        // with no network Ontario's download fails to the download error dialog; its retry, with the network back, downloads it
        shadowOf(connectivity).setActiveNetworkInfo(null)
        region("Ontario")!!.requireViewById<View>(R.id.package_download).performClick()
        systemRunsThePendingMapsWork(app)
        app.at(R.id.downloadingErrorFragment)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        app.dialog().requireViewById<View>(R.id.retry).performClick()
        systemRunsThePendingMapsWork(app)
        app.waitFor("Ontario is downloaded") { shown("Ontario", R.id.package_delete) }
        region("Quebec")!!.requireViewById<View>(R.id.package_download).performClick()
        systemRunsThePendingMapsWork(app)
        app.waitFor("Quebec is downloaded") { shown("Quebec", R.id.package_delete) }
        region("Ontario")!!.requireViewById<View>(R.id.package_delete).performClick()
        systemRunsThePendingMapsWork(app)
        app.waitFor("Ontario is deleted and can be downloaded again") { shown("Ontario", R.id.package_download) && shown("Quebec", R.id.package_delete) }
        val installed = { HereSDKManager.mapDownloader.value!!.installedRegions.map { it.regionId.id } }
        assertEquals(listOf(22L), installed().filter { it in listOf(21L, 22L) })

        // a newer catalog is published: the offline maps screen offers the update, and downloading it updates Quebec
        System.setProperty("here.map.catalog.version", "2")
        openOfflineMaps(app)
        app.at(R.id.updateAvailableFragment)
        app.host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.findViewById<View>(R.id.download)!!.performClick()
        val repository = get<OfflineMapsRepositoryImpl>(OfflineMapsRepositoryImpl::class.java)
        app.waitFor("the update is downloaded") { repository.mapsUpdateProgress.value == MapsUpdateProgress.Downloaded }
        runBlocking { repository.checkMapUpdates() }
        assertEquals(0, repository.mapsUpdates.value.size)
    }

    @Test
    fun usaWithTwoStatesInstalledRemovesAllThenDownloadsAll() {
        val app = StartedApp(240_000)
        // the map engine up with Georgia and Colorado installed
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        MapDownloader.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapDownloader.value = it }
        MapUpdater.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapUpdater.value = it }
        val repository = get<OfflineMapsRepositoryImpl>(OfflineMapsRepositoryImpl::class.java)
        runBlocking { listOf(13L to "Georgia", 15L to "Colorado").forEach { (id, title) -> repository.installPackage(MapPackage(MapPackage.Id(id), title, MediaSize(1), Offline.NOT_DOWNLOADED)) } }
        openOfflineMaps(app)
        val countries = app.screen().requireViewById<RecyclerView>(R.id.recycler_view)
        app.waitFor("USA is listed") { rowOf(countries, R.id.country_title, "USA") != null }
        rowOf(countries, R.id.country_title, "USA")!!.performClick()
        app.at(R.id.countryDetailFragment)

        val states = app.screen().requireViewById<RecyclerView>(R.id.recycler_view)
        fun shown(title: String, button: Int) = rowOf(states, R.id.package_title, title)?.findViewById<View>(button)?.visibility == View.VISIBLE
        fun button(id: Int, label: String): View? = rowOf(states, id, label)?.requireViewById(id)
        val usa = (11L..15L).toList()
        val installed = { HereSDKManager.mapDownloader.value!!.installedRegions.map { it.regionId.id }.filter { it in usa } }
        // two states in and three missing: both buttons can be tapped; Remove all removes both
        app.waitFor("Remove all and Download all show") { button(R.id.remove, "Remove all (downloaded)") != null && button(R.id.download, "Download all (3)") != null }
        assertTrue(button(R.id.download, "Download all (3)")!!.isEnabled)
        button(R.id.remove, "Remove all (downloaded)")!!.let { assertTrue(it.isEnabled); it.performClick() }
        systemRunsThePendingMapsWork(app)
        app.waitFor("Georgia and Colorado are removed") { shown("Georgia", R.id.package_download) && shown("Colorado", R.id.package_download) }
        assertEquals(emptyList<Long>(), installed())
        // all five missing: Download all downloads them
        app.waitFor("Download all offers five") { button(R.id.download, "Download all (5)") != null }
        button(R.id.download, "Download all (5)")!!.let { assertTrue(it.isEnabled); it.performClick() }
        systemRunsThePendingMapsWork(app)
        app.waitFor("the five states are downloaded") { listOf("Texas", "Illinois", "Georgia", "California", "Colorado").all { shown(it, R.id.package_delete) } }
        assertEquals(usa, installed().sorted())
    }

    private fun openOfflineMaps(app: StartedApp) {
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        val menu = app.screen().requireViewById<RecyclerView>(R.id.general_menu)
        val row = { (menu.adapter as? SettingsAdapter)?.currentList.orEmpty().indexOfFirst { it is SettingsViewModel.State.Item.OfflineSettings } }
        app.waitFor("the menu offers offline maps") { row() >= 0 }
        menu.scrollToPosition(row())
        app.waitFor("the offline maps row shows") { menu.findViewHolderForAdapterPosition(row()) != null }
        menu.findViewHolderForAdapterPosition(row())!!.itemView.performClick()
        app.at(R.id.offlineSettingsFragment)
    }

    private fun rowOf(list: RecyclerView, titleId: Int, title: String): View? {
        list.measure(1080, 8000); list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(titleId)?.text?.toString() == title }
    }

    /** The queued installs and removals, run as the system's job scheduler would (Robolectric runs no scheduled job). */
    private fun systemRunsThePendingMapsWork(app: StartedApp) {
        app.waitFor("the maps work is queued") { WorkManager.getInstance(app.activity).getWorkInfosForUniqueWork("packagePending").get().isNotEmpty() }
        val work = CoroutineScope(Dispatchers.Default).async { TestListenableWorkerBuilder<PackagePendingWorker>(app.activity).build().doWork() }
        app.waitFor("the maps work is done") { work.isCompleted }
    }
}
