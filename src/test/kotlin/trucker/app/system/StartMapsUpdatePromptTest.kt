/*
 * Two tests of the offline maps update prompt. offerAnUpdate creates a shared HERE engine and sets
 * a MapDownloader and a MapUpdater on HereSDKManager. It then installs package 11 (Texas), sets
 * the catalog version property to "2" and sends landing to Explore, which must open the update
 * dialog. One test taps download, waits until no updates remain and checks that the offer does not
 * come back. The other taps later and looks for the dot on the menu's offline maps row.
 */
package trucker.app.system

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.here.sdk.maploader.RegionId
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapUpdater
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.unit.model.MediaSize
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation

/** The offline maps update prompt: Explore offers it by itself (in words) once installed maps have an update; "download" updates them and Explore shows again; it is not offered again on that start. */
@RunWith(RobolectricTestRunner::class)
class StartMapsUpdatePromptTest {
    /**
     * The shared engine, the HereSDKManager values and the system property outlive a single test,
     * so tearDown deletes region 11 and clears each of them.
     */
    @After fun tearDown() {
        HereSDKManager.mapDownloader.value?.deleteRegions(listOf(RegionId(11))) { _, _ -> }
        HereSDKManager.mapDownloader.value = null
        HereSDKManager.mapUpdater.value = null
        SDKNativeEngine.setSharedInstance(null)
        System.clearProperty("here.map.catalog.version")
        stopKoin()
    }

    @Test
    fun anUpdateIsOfferedOnceAndDownloadNowOpensTheProgress() {
        val app = StartedApp(180_000)
        // Waits until the last DialogFragment's dialog contains the view with this id, then taps
        // that view.
        fun click(id: Int) {
            app.waitFor("the dialog shows") { app.host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.findViewById<View>(id) != null }
            app.host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.findViewById<View>(id)!!.performClick()
        }
        val later = get<DownloadLaterRepository>(DownloadLaterRepository::class.java)
        offerAnUpdate(app)
        // Reads the prompt's wording from the first child of the dialog's root view.
        assertEquals("Your offline maps have an update. Download it now?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        click(R.id.download)
        // the update runs and, done, leaves its progress for Explore
        val maps = get<OfflineMapsRepositoryImpl>(OfflineMapsRepositoryImpl::class.java)
        // checkMapUpdates runs again on each poll, so the update list is read fresh and not from a
        // stale value.
        app.waitFor("the maps are updated") { app.host.navController.currentDestination?.id == R.id.discoverFragment && runBlocking { maps.checkMapUpdates(); maps.mapsUpdates.value.isEmpty() } }
        // After a download, the download-later flag must read false.
        assertEquals(false, runBlocking { later.load() })

        // another tab and back to Explore: the update is not offered again on this start
        val bar = app.activity.requireViewById<View>(R.id.bottom_navigation)
        bar.requireViewById<View>(R.id.menu).performClick()
        app.at(R.id.settingsFragment)
        bar.requireViewById<View>(R.id.explore).performClick()
        app.waitFor("Explore is shown again") { app.host.childFragmentManager.fragments.any { it is DiscoverFragment && it.isResumed } }
        // Lets any pending work run first, so a second prompt that opened late would show up in
        // the next assert.
        app.idle()
        assertEquals(R.id.discoverFragment, app.host.navController.currentDestination?.id)
    }

    /** Texas installed from catalog 1, catalog 2 out: Explore offers the update. */
    private fun offerAnUpdate(app: StartedApp) {
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        // Both managers arrive through async callbacks, which store them in HereSDKManager's
        // values.
        MapDownloader.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapDownloader.value = it }
        MapUpdater.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapUpdater.value = it }
        // The package is recorded as NOT_DOWNLOADED with a MediaSize of 1, and the install runs as
        // a suspend call.
        runBlocking { get<OfflineMapsRepositoryImpl>(OfflineMapsRepositoryImpl::class.java).installPackage(MapPackage(MapPackage.Id(11), "Texas", MediaSize(1), Offline.NOT_DOWNLOADED)) }
        // The catalog version is raised only after the install, so the installed Texas maps are
        // older than the current catalog.
        System.setProperty("here.map.catalog.version", "2")
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.updateAvailableFragment)
    }

    @Test
    fun laterLeavesADotOnTheMenusOfflineMapsRow() {
        val app = StartedApp(180_000)
        offerAnUpdate(app)
        // Later closes the prompt and must land on Explore.
        app.dialog().requireViewById<View>(R.id.later).performClick()
        app.at(R.id.discoverFragment)
        app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu).performClick()
        app.at(R.id.settingsFragment)
        val menu = app.screen().requireViewById<RecyclerView>(R.id.general_menu)
        // Finds the laid-out menu row whose label is the offline maps string and returns its
        // unread view. It yields null while that row is not laid out, so it can be polled.
        val dot = { (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.label)?.text?.toString() == app.activity.getString(R.string.settings_offline_maps) }?.requireViewById<TextView>(R.id.unread) }
        app.waitFor("the offline maps row's dot is up") { dot()?.visibility == View.VISIBLE }
        // the dot has no number: it shows as its own shape
        assertTrue(dot()!!.text.isEmpty() && dot()!!.background != null && dot()!!.width > 0)
    }
}
