/*
 * Lists the signed-in user's Firestore chats through ChatListViewModel and checks each row's text,
 * icon and unread count, the section labels, and what a tap does. Two chats are written. One is a
 * job-adviser chat with a blank description and three unread messages. The other is a tech-support
 * chat with its own description. Navigation is bound to a counter, and the chat id the tap stores
 * is read back through LoadChatId.
 */
package trucker.feature.chat.list

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.chat.di.chatCommonModule
import trucker.common.chat.domain.ChatNavigation
import trucker.common.chat.domain.ChatUseCase
import trucker.common.chat.store.di.ChatStoreModuleKt
import trucker.common.profile.model.ProfileStep
import trucker.feature.chat.list.di.chatListModule
import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.feature.chat.list.presentation.ChatListViewModel.State.MessageChat.Row
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule
import trucker.library.text.system.ResourceStringFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatListTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun chatsOfTheUserAreListedByKindAndATapOpensTheChat() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        // Drops any FirebaseApp from an earlier test and initializes a default one with minimal
        // options.
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // Counts navigateTo() calls; the profile-step navigation does nothing here.
        var opened = 0
        startKoin { androidContext(app); modules(firebaseModule, firebaseAuthModule, ChatStoreModuleKt.chatStoreModule, chatCommonModule, chatListModule, module {
            // Built from the app's resources each time it is resolved.
            factory { ResourceStringFormat(app.resources) }
            single<ChatNavigation> { object : ChatNavigation { override fun navigateTo() { opened++ }; override fun navigateTo(step: ProfileStep) {} } }
        }) }
        // Clears a user id left by an earlier test before AuthorizeUser runs.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        // The chats are written under the document of the user that AuthorizeUser signed in.
        val chats = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid).collection("chats")
        chats.document("c-1").set(mapOf("type" to "job-adviser", "title" to "Jobs", "description" to "", "unread" to 3L)).await()
        chats.document("c-2").set(mapOf("type" to "tech-support", "title" to "Help", "description" to "We answer", "unread" to 0L)).await()

        val viewModel = get<ChatListViewModel>(ChatListViewModel::class.java)
        // Four rows: with two items found below, the other two are sections. Every emitted state
        // is cast to MessageChat, so any other state type emitted first fails the test with a cast
        // error.
        val rows = withTimeout(5000) { viewModel.states.first { (it as ChatListViewModel.State.MessageChat).rows.size == 4 } as ChatListViewModel.State.MessageChat }.rows
        val jobs = rows.filterIsInstance<Row.Item>().single { it.title == "Jobs" }
        // a blank description falls back to the kind's text; the kind gives the icon and the section label
        assertEquals(app.getString(R.string.messages_job_adviser_description), jobs.description)
        assertEquals(R.drawable.ic_hat, jobs.icon)
        // unread keeps the stored Long value of 3.
        assertEquals(3L, jobs.unread)
        // A non-blank description is shown as stored.
        assertEquals("We answer", rows.filterIsInstance<Row.Item>().single { it.title == "Help" }.description)
        // The two sections carry different labels, one for each kind.
        assertEquals(setOf(R.string.messages_job_adviser_label, R.string.messages_hammer_label), rows.filterIsInstance<Row.Section>().map { it.label }.toSet())

        // The tap opens the chat once and stores "c-1" as the chat id.
        viewModel.onItemClick(jobs)
        assertEquals(1, opened)
        assertEquals("c-1", get<ChatUseCase.LoadChatId>(ChatUseCase.LoadChatId::class.java)())
    }
}
