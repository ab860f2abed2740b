/*
 * Runs the chat store's send and observe use cases against a Firebase app that setUp builds, with
 * Koin holding the firebase, auth and chat store modules. One test signs in, listens on chat
 * "c-1", sends a message and waits until the listener receives it with the same id as the send
 * response. The other test checks that, with no one signed in, a send returns an error and
 * observing yields an empty list.
 */
package trucker.common.chat.store

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.chat.model.Message
import trucker.common.chat.store.di.ChatStoreModuleKt
import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.common.chat.store.model.SendMessageResponse
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatStoreMessagesTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(firebaseModule, firebaseAuthModule, ChatStoreModuleKt.chatStoreModule) }
        // the app's process-wide uid cache follows the first FirebaseAuth it saw; a test's fresh one starts it anew
        AuthUserIdKt.`userIdState$delegate`.value.value = null
    }

    @After fun tearDown() { stopKoin() }

    /**
     * These getters resolve from Koin each time they are read, so they use the current test's
     * context; they only work after setUp has started Koin.
     */
    private val send get() = get<ChatStoreUseCase.SendMessage>(ChatStoreUseCase.SendMessage::class.java)
    private val observe get() = get<ChatStoreUseCase.ObserveMessages>(ChatStoreUseCase.ObserveMessages::class.java)

    @Test
    fun aSentMessageReachesTheChatsMessageListener() = runBlocking {
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        var seen: List<Message> = emptyList()
        // Unconfined starts the collect at once on this thread, so the listener is subscribed
        // before the send below. Each emitted list replaces seen.
        val listener = launch(Dispatchers.Unconfined) { observe(ChatStoreUseCase.ObserveMessages.Input("c-1")).collect { seen = it } }
        val sent = send(ChatStoreUseCase.SendMessage.Input("c-1", "On my way")) as SendMessageResponse.Success
        // Polls every 20 ms; withTimeout throws and fails the test if no message arrives within 5
        // s.
        withTimeout(5000) { while (seen.isEmpty()) delay(20) }
        // single() requires exactly one message in "c-1", so the send must not be delivered twice.
        val message = seen.single() as Message.FromUser
        assertEquals("On my way", message.text)
        assertEquals(sent.message.id, message.id)
        // another chat's listener sees nothing of it
        assertTrue(observe(ChatStoreUseCase.ObserveMessages.Input("c-2")).first().isEmpty())
        // The collect never ends by itself, and runBlocking waits for its children, so the test
        // would hang without this cancel.
        listener.cancel()
    }

    @Test
    fun withoutASignedInUserNothingIsSentOrListened() = runBlocking {
        assertTrue(send(ChatStoreUseCase.SendMessage.Input("c-1", "Hello")) is SendMessageResponse.Error)
        // first() takes only the first list emitted. An empty list there means the observer gets
        // nothing back when no user is signed in.
        assertTrue(observe(ChatStoreUseCase.ObserveMessages.Input("c-1")).first().isEmpty())
    }
}
