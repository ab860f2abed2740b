/*
 * Follows a reply from a chat notification through to the chat store. A chat push is shown, and
 * the reply that the system would add to the action's intent is added by hand before
 * ReplyMessageService is started with it. The service enqueues a SendMessageWorker, which the test
 * WorkManager runs once its constraints are marked met. The test then reads the chat's messages
 * from the store and checks that the notification has been removed. Firebase, WorkManager, Koin
 * and the signed-in user must all be set up before the push is shown.
 */
package trucker.common.notification

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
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
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import trucker.common.chat.store.di.ChatStoreModuleKt
import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.common.notification.data.SendMessageWorker
import trucker.common.notification.device.LauncherActivityProvider
import trucker.common.notification.di.NotificationModuleKt
import trucker.common.notification.domain.NotificationUseCase
import trucker.common.notification.presentation.NotificationFormat
import trucker.common.notification.system.ReplyMessageService
import trucker.common.push.model.Push
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReplyMessageTest {
    /**
     * Stops the global Koin context between tests.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aReplyTypedInTheChatNotificationLandsInTheChat() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Firebase is reset and set up again because the Firebase modules below need a default
        // app, and initializeApp fails if one already exists.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The test WorkManager must be in place before the service enqueues work, and it lets the
        // test decide when constraints are met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        startKoin {
            androidContext(app)
            modules(firebaseModule, firebaseAuthModule, ChatStoreModuleKt.chatStoreModule, NotificationModuleKt.notificationCommonModule,
                module { single<LauncherActivityProvider> { object : LauncherActivityProvider {} } })
        }
        // The top-level user id state is set back to null before AuthorizeUser runs, so
        // authorization starts with no signed-in user.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        get<NotificationUseCase.ShowPush>(NotificationUseCase.ShowPush::class.java)(
            get<NotificationFormat>(NotificationFormat::class.java).format(Push.Chat.Message("Dispatch", "Load ready", "chat-1", "m-1")))

        // the driver types a reply: the system adds it to the action's intent and starts the service
        val action = NotificationCompat.getAction(notifications.allNotifications.single(), 0)!!
        // The saved intent is copied into a new Intent, so adding the reply does not change the
        // intent held by the PendingIntent.
        val intent = Intent(shadowOf(action.actionIntent).savedIntent)
        // The reply is put under the input's own result key, the same way the system adds typed
        // text when it starts the action.
        RemoteInput.addResultsToIntent(arrayOf(action.remoteInputs!!.single()), intent, Bundle().apply { putCharSequence(action.remoteInputs!!.single().resultKey, "On my way") })
        // create runs before startCommand, as it would for a real service; the flags are 0 and the
        // start id is 1.
        Robolectric.buildService(ReplyMessageService::class.java, intent).create().startCommand(0, 1)

        val wm = WorkManager.getInstance(app)
        // WorkRequest builders tag work with the worker's class name, so this finds the one send
        // job the service enqueued, and single() asserts there is only one.
        val id = wm.getWorkInfosByTag(SendMessageWorker::class.java.name).get().single().id
        // Until its constraints are marked met, the test WorkManager keeps the job waiting.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        val deadline = System.currentTimeMillis() + 90_000
        // The loop polls every 50 ms for up to 90 seconds and stops once the job reaches a
        // finished state; the assertion then requires success, not failure or cancellation.
        while (!wm.getWorkInfoById(id).get()!!.state.isFinished && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(id).get()!!.state)

        // The store may emit an empty list first, so the test waits up to 60 seconds for the first
        // non-empty list for chat-1.
        val messages = withTimeout(60_000) {
            get<ChatStoreUseCase.ObserveMessages>(ChatStoreUseCase.ObserveMessages::class.java)(ChatStoreUseCase.ObserveMessages.Input("chat-1")).first { it.isNotEmpty() }
        }
        // The only message must be a FromUser message carrying the typed text.
        assertEquals("On my way", (messages.single() as trucker.common.chat.model.Message.FromUser).text)
        // a sent reply takes its notification away
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
