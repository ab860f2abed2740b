/*
 * Checks how pushes become system notifications and how the reply worker handles bad input. A push
 * is turned into a notification model by NotificationFormat and posted by the ShowPush use case;
 * the posted notifications are then read back from the notification manager's shadow. Chat
 * messages get a reply action and plain notifications get none, while service pushes format to
 * null and post nothing. A second test runs SendMessageWorker directly and expects it to fail.
 */
package trucker.common.notification

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trucker.common.notification.data.SendMessageWorker
import trucker.common.notification.device.LauncherActivityProvider
import trucker.common.notification.di.NotificationModuleKt
import trucker.common.notification.domain.NotificationUseCase
import trucker.common.notification.model.PushNotification
import trucker.common.notification.presentation.NotificationFormat
import trucker.common.push.model.Push

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Stops the global Koin context between tests.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Returns every notification currently posted, read from the Robolectric shadow of the system
     * NotificationManager.
     */
    private fun shown() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun chatPushShowsANotificationWithReplyAndPlainPushWithout() {
        startKoin {
            androidContext(context)
            // The launcher provider is an empty object, so it relies only on the interface's
            // default members.
            modules(NotificationModuleKt.notificationCommonModule, module { single<LauncherActivityProvider> { object : LauncherActivityProvider {} } })
        }
        val show = KoinJavaComponent.get<NotificationUseCase.ShowPush>(NotificationUseCase.ShowPush::class.java)
        val format = KoinJavaComponent.get<NotificationFormat>(NotificationFormat::class.java)
        show(format.format(Push.Chat.Message("Dispatch", "Load ready", "chat-1", "m-1")))
        // single() also asserts that the chat push posted exactly one notification.
        val chat = shown().single()
        assertEquals("Dispatch", chat.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The reply action is the first action, and it carries exactly one remote input keyed on
        // KEY_REPLY_MESSAGE.
        val reply = NotificationCompat.getAction(chat, 0)!!
        assertEquals(PushNotification.KEY_REPLY_MESSAGE, reply.remoteInputs!!.single().resultKey)

        show(format.format(Push.Notification("News", "Hello", null)))
        // By now two notifications are posted, so the plain one is found by its title.
        val plain = shown().first { it.extras.getString(NotificationCompat.EXTRA_TITLE) == "News" }
        assertEquals(0, NotificationCompat.getActionCount(plain))

        // service pushes format to nothing and show nothing
        assertNull(format.format(Push.Service.ClearHereMaps))
        show(format.format(Push.Service.UpdateHereMaps))
        // The count stays at two, the chat and the plain notification, so the service push added
        // nothing.
        assertEquals(2, shown().size)
    }

    @Test
    fun replyWorkerFailsOnMissingOrBlankInput() = runBlocking {
        // The first input has a chat id but a blank message and the second has a message but no
        // chat id; the worker must fail for each.
        for (input in listOf(workDataOf("chatId" to "c", "message" to " "), workDataOf("message" to "hi"))) {
            val worker = TestListenableWorkerBuilder<SendMessageWorker>(context).setInputData(input).build()
            assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        }
    }
}
