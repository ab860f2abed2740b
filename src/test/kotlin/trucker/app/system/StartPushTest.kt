/*
 * Feeds pushes straight into the messaging service and reads the posted notifications from the
 * shadowed NotificationManager. In the first part, marking chat "c1" as open means only its
 * message stays silent. In the second part, a HERE engine, map downloader and map updater are set
 * up with a Texas package on catalog 1. Raising the catalog property then creates one pending
 * update, which the "update" and "clear" service pushes act on. Both service pushes must leave the
 * notification titles unchanged.
 */
package trucker.app.system

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapUpdater
import org.junit.After
import trucker.common.maps.data.HereSDKManager
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.unit.model.MediaSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.common.chat.domain.ChatIdRepository
import trucker.library.firebase.push.system.TruckerFirebaseMessagingService

/** Pushes reaching the running app (joined to the notifications by TruckerApplicationViewModel.initialize): each is notified, except a message of the chat open on screen. */
@RunWith(RobolectricTestRunner::class)
class StartPushTest {
    /**
     * The HERE manager's values, the shared engine and the catalog property are all process-wide.
     * They are reset so that the next test starts without them.
     */
    @After fun tearDown() {
        HereSDKManager.mapDownloader.value = null
        HereSDKManager.mapUpdater.value = null
        SDKNativeEngine.setSharedInstance(null)
        System.clearProperty("here.map.catalog.version")
        stopKoin()
    }

    @Test
    fun pushesAreNotifiedExceptTheOpenChatsMessages() {
        val app = StartedApp()
        val service = Robolectric.buildService(TruckerFirebaseMessagingService::class.java).create().get()
        // Each pair becomes one string extra of the RemoteMessage's bundle.
        fun receive(vararg data: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        val manager = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
        // A set is used so the check ignores both order and repeated titles.
        fun titles() = manager.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet()

        (get<ChatIdRepository>(ChatIdRepository::class.java) as ChatIdRepositoryImpl).values.value = "c1"
        // Chat "c1" is marked open just above, so this message is the one expected to post
        // nothing.
        receive("type" to "message", "title" to "Open chat", "text" to "seen", "chatId" to "c1", "messageId" to "m1")
        receive("type" to "message", "title" to "Other chat", "text" to "Load ready", "chatId" to "c2", "messageId" to "m2")
        receive("title" to "Hello", "screen" to "jobs")
        // Only "Hello" is waited for here. The exact set check that follows also shows that "Open
        // chat" was never posted.
        app.waitFor("the last push is notified") { "Hello" in titles() }

        assertEquals(setOf("Other chat", "Hello"), titles())

        // service pushes: Texas, installed from catalog 1 when catalog 2 is out, is updated, then every region is cleared
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        MapDownloader.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapDownloader.value = it }
        MapUpdater.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) { HereSDKManager.mapUpdater.value = it }
        val maps = get<OfflineMapsRepositoryImpl>(OfflineMapsRepositoryImpl::class.java)
        runBlocking { maps.installPackage(MapPackage(MapPackage.Id(11), "Texas", MediaSize(1), Offline.NOT_DOWNLOADED)) }
        // The property is raised after the install, so the installed Texas region is older than
        // the catalog.
        System.setProperty("here.map.catalog.version", "2")
        // Each call runs a fresh check and returns the number of pending updates.
        fun updates() = runBlocking { maps.checkMapUpdates(); maps.mapsUpdates.value.size }
        assertEquals(1, updates())
        receive("type" to "service", "action" to "update_here_maps")
        app.waitFor("the maps are updated") { updates() == 0 }
        receive("type" to "service", "action" to "clear_here_maps")
        app.waitFor("the regions are cleared") { HereSDKManager.mapDownloader.value!!.installedRegions.isEmpty() }
        // The service pushes posted nothing new; the titles are the same two as before.
        assertEquals(setOf("Other chat", "Hello"), titles())
    }
}
