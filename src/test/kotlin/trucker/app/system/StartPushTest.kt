package trucker.app.system

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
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
    @After fun tearDown() { stopKoin() }

    @Test
    fun pushesAreNotifiedExceptTheOpenChatsMessages() {
        val app = StartedApp()
        val service = Robolectric.buildService(TruckerFirebaseMessagingService::class.java).create().get()
        fun receive(vararg data: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        val manager = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
        fun titles() = manager.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet()

        (get<ChatIdRepository>(ChatIdRepository::class.java) as ChatIdRepositoryImpl).values.value = "c1"
        receive("type" to "message", "title" to "Open chat", "text" to "seen", "chatId" to "c1", "messageId" to "m1")
        receive("type" to "message", "title" to "Other chat", "text" to "Load ready", "chatId" to "c2", "messageId" to "m2")
        receive("title" to "Hello", "screen" to "jobs")
        app.waitFor("the last push is notified") { "Hello" in titles() }

        assertEquals(setOf("Other chat", "Hello"), titles())
    }
}
