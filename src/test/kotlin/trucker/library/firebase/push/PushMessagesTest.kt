/*
 * Feeds data-only messages to the messaging service and collects what the push repository emits,
 * checking how message data maps to Push values. A "message" type becomes a chat message. A
 * "service" type becomes ClearHereMaps for a known action and Undefined with the action text
 * otherwise. Data with a title and no type becomes a plain notification. The "news" type with no
 * other fields emits nothing. The collector is started before any message arrives and is cancelled
 * before the assertion.
 */
package trucker.library.firebase.push

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.push.model.Push
import trucker.library.firebase.di.firebaseModule
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.di.firebasePushModule
import trucker.library.firebase.push.domain.FirebasePushRepository
import trucker.library.firebase.push.system.TruckerFirebaseMessagingService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessagesTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun pushDataBecomesChatServiceOrPlainPushesAndEmptyOnesAreDropped() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").setGcmSenderId("1").build())
        startKoin { androidContext(app); modules(firebaseModule, firebasePushModule) }
        // values is read from the implementation, so the cast fails the test if Koin binds another
        // type.
        val repository = get<FirebasePushRepository>(FirebasePushRepository::class.java) as FirebasePushRepositoryImpl
        val pushes = mutableListOf<Push>()
        // With Dispatchers.Unconfined the collector runs at once on this thread up to its first
        // suspension, so it is subscribed before the first receive. Each emission is added to
        // pushes during that receive call. toList never ends on its own.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { repository.values.toList(pushes) }
        // create() runs the service's onCreate before any message is handed to it.
        val service = Robolectric.buildService(TruckerFirebaseMessagingService::class.java).create().get()
        // Each pair becomes one string extra of the Bundle, which RemoteMessage reads as its data
        // map.
        fun receive(vararg data: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))

        receive("type" to "message", "title" to "Dispatch", "text" to "Load ready", "chatId" to "c1", "messageId" to "m1")
        receive("type" to "service", "action" to "clear_here_maps")
        receive("type" to "service", "action" to "reboot")
        // This type has no expected entry in the list below, so it must be dropped.
        receive("type" to "news")
        // With no type the data becomes a Notification. The missing text is expected as an empty
        // string and "jobs" as the screen.
        receive("title" to "Hello", "screen" to "jobs")
        // Cancelling stops toList so that pushes no longer changes while it is compared.
        collector.cancel()
        assertEquals(listOf(Push.Chat.Message("Dispatch", "Load ready", "c1", "m1"), Push.Service.ClearHereMaps,
            Push.Service.Undefined("reboot"), Push.Notification("Hello", "", "jobs")), pushes)
    }
}
