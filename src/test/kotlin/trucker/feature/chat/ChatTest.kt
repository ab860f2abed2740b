/*
 * Runs the chat feature against Firestore and Firebase Auth, using Koin modules, the test
 * WorkManager and navigation bindings that record each call in navigated. start signs a user in
 * and writes one job-adviser chat holding five messages of different types, set one minute apart
 * from today's noon. It then opens that chat, so each test begins with the same six rows. Two
 * tests drive ChatViewModel directly and poll its state with rowsWhen. The third hosts
 * ChatFragment in an activity and works through its views. Sends are checked both in the rows and
 * in the stored messages collection.
 */
package trucker.feature.chat

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.robolectric.Robolectric
import trucker.feature.chat.system.ChatFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.chat.di.chatCommonModule
import trucker.common.chat.domain.ChatUseCase
import trucker.common.chat.store.di.ChatStoreModuleKt
import trucker.common.datetime.di.dateTimeModule
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.profile.di.ProfileModuleKt
import trucker.common.profile.model.ProfileStep
import trucker.common.storage.di.storageModule
import trucker.feature.chat.di.chatModule
import trucker.feature.chat.domain.ChatNavigation
import trucker.feature.chat.presentation.ChatAction
import trucker.feature.chat.presentation.ChatViewModel
import trucker.feature.chat.presentation.ChatViewModel.State.Row
import trucker.library.activity.di.activityModule
import trucker.library.firebase.auth.di.firebaseAuthModule
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.AuthUserIdKt
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatTest {
    /**
     * Navigation calls in the order they happened, as "chat", "profile <step>" or "back".
     */
    private val navigated = mutableListOf<String>()

    @After fun tearDown() { stopKoin() }

    private suspend fun start(): CollectionReference {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Gives WorkManager.getInstance a test instance, so the apply in the second test can be
        // enqueued and then looked up.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Drops any FirebaseApp from an earlier test before a default one is initialized with
        // minimal options.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(spModule, storageModule, firebaseModule, firebaseAuthModule, activityModule, AndroidModuleKt.androidModule,
            AnalyticModuleKt.analyticModule, dateTimeModule, ProfileModuleKt.profileCommonModule, jobOfferCommonModule,
            ChatStoreModuleKt.chatStoreModule, chatCommonModule, chatModule, module {
                // The common ChatNavigation records opening a chat and opening a profile step. The
                // feature ChatNavigation below records going back.
                single<trucker.common.chat.domain.ChatNavigation> { object : trucker.common.chat.domain.ChatNavigation {
                    override fun navigateTo() { navigated += "chat" }
                    override fun navigateTo(step: ProfileStep) { navigated += "profile $step" }
                } }
                single<ChatNavigation> { object : ChatNavigation { override fun goBack() { navigated += "back" } } }
                single { ApplicationVersion() }
                single { Device("m", "m", "b", "f", AndroidVersion(35)) }
            }) }
        // Clears the user id held from an earlier test before AuthorizeUser signs in.
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
        // currentUser must have been set by AuthorizeUser; the chats live under the signed-in
        // user's document.
        val chats = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid).collection("chats")
        chats.document("c-1").set(mapOf("type" to "job-adviser", "title" to "Jobs", "unread" to 2L)).await()
        val messages = chats.document("c-1").collection("messages")
        // Today at 12:00:00.000 in epoch milliseconds, so all five messages fall on one date and
        // share one date row.
        val noon = ZonedDateTime.now().withHour(12).withMinute(0).withSecond(0).withNano(0).toInstant().toEpochMilli()
        // For example, at(3) is noon plus 180,000 ms, which is 12:03.
        fun at(minute: Int) = Timestamp(Date(noon + minute * 60_000L))
        messages.document("m-1").set(mapOf("type" to "to-driver", "text" to "Hello", "created_at" to at(0))).await()
        messages.document("m-2").set(mapOf("type" to "to-driver", "text" to "Are you there?", "created_at" to at(1))).await()
        messages.document("m-3").set(mapOf("type" to "from-driver", "text" to "Yes", "created_at" to at(2))).await()
        messages.document("m-4").set(mapOf("type" to "job-offer", "text" to "Drive for us", "created_at" to at(3))).await()
        messages.document("m-5").set(mapOf("type" to "joined", "text" to "An adviser joined", "created_at" to at(4))).await()
        // Makes c-1 the active chat, which Back later clears to None.
        get<ChatUseCase.Open>(ChatUseCase.Open::class.java)("c-1")
        return messages
    }

    /** The rows once [done] holds, running the main looper where the view model's coroutines resume. */
    private suspend fun ChatViewModel.rowsWhen(done: (List<Row>) -> Boolean): List<Row> = withTimeout(5000) {
        // Each round runs pending main-looper work, takes the current state and then waits 20 ms.
        // withTimeout fails the test after 5 seconds.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val rows = states.first().rows
            if (done(rows)) return@withTimeout rows
            delay(20)
        }
        // The loop leaves only through the return above or the timeout. This value gives the block
        // its List<Row> type.
        @Suppress("UNREACHABLE_CODE") emptyList()
    }

    @Test
    fun theChatShowsTheStoredMessagesAndSendingAddsOne() = runBlocking {
        val messages = start()
        val viewModel = get<ChatViewModel>(ChatViewModel::class.java)
        // Six rows: one date row and one row per stored message.
        val rows = viewModel.rowsWhen { it.size == 6 }
        // Today's noon plus the given minutes, in the format the rows use for message times.
        val time = { minute: Int -> ZonedDateTime.now().withHour(12).withMinute(0).plusMinutes(minute.toLong()).format(DateTimeFormat.TIME_FORMAT) }
        assertEquals(listOf(
            Row.DateItem(ZonedDateTime.now().format(DateTimeFormat.DATE_FORMAT_LONG)),
            // only the first of a run of incoming messages is marked first
            Row.Message.MessageItem("m-1", "Hello", time(0), true),
            Row.Message.MessageItem("m-2", "Are you there?", time(1), false),
            Row.Message.MyMessageItem("m-3", "Yes", time(2), true, Row.Message.MyMessageItem.Status.SENT),
            Row.Message.JobOffer("m-4", "Drive for us", time(3), null, false),
            Row.SystemMessageItem("An adviser joined"),
        ), rows)

        // The wait below is for a row with this text to reach SENT, not only to appear.
        viewModel.process(ChatAction.Edit("On my way"))
        viewModel.process(ChatAction.Send)
        val sent = viewModel.rowsWhen { rows -> rows.any { it is Row.Message.MyMessageItem && it.text == "On my way" && it.status == Row.Message.MyMessageItem.Status.SENT } }
        // Seven rows: the six from start plus the sent message.
        assertEquals(7, sent.size)
        // single also fails the test if the text was stored more than once.
        val stored = messages.get().await().documents.single { it.get("text", String::class.java) == "On my way" }
        assertEquals("from-driver", stored.get("type", String::class.java))

        // Back records "back" after the "chat" already in the list, and leaves no active chat.
        viewModel.process(ChatAction.Back)
        assertEquals(listOf("chat", "back"), navigated)
        assertEquals(ChatUseCase.LoadActiveChat.Chat.None, get<ChatUseCase.LoadActiveChat>(ChatUseCase.LoadActiveChat::class.java)(Unit))
    }

    @Test
    fun blankAndFailedSendsAndApplyingToAnOffer() = runBlocking {
        val messages = start()
        val viewModel = get<ChatViewModel>(ChatViewModel::class.java)
        // Waits for the stored rows before editing, so the blank send below is judged against a
        // loaded chat.
        viewModel.rowsWhen { it.size == 6 }
        viewModel.process(ChatAction.Edit("   "))
        viewModel.process(ChatAction.Send)
        shadowOf(Looper.getMainLooper()).idle()
        // Still the five documents from start: a whitespace-only draft writes nothing.
        assertEquals(5, messages.get().await().documents.size)

        // a send that fails shows as an error; a tap sends it again
        val userId = AuthUserIdKt.`userIdState$delegate`.value
        val uid = userId.value
        // With an empty user id the send fails and its row shows ERROR. The real id is restored
        // before the retry.
        userId.value = ""
        viewModel.process(ChatAction.Edit("Late"))
        viewModel.process(ChatAction.Send)
        val failed = viewModel.rowsWhen { rows -> rows.any { it is Row.Message.MyMessageItem && it.status == Row.Message.MyMessageItem.Status.ERROR } }
            .filterIsInstance<Row.Message.MyMessageItem>().single { it.text == "Late" }
        userId.value = uid
        // Tapping the failed row sends it again, and this time it reaches SENT.
        viewModel.itemClick(failed)
        viewModel.rowsWhen { rows -> rows.any { it is Row.Message.MyMessageItem && it.text == "Late" && it.status == Row.Message.MyMessageItem.Status.SENT } }

        // Applies to the job offer stored as m-4, whose row then gains today's long date as
        // appliedDate.
        viewModel.applyNow("m-4")
        val offer = viewModel.rowsWhen { rows -> rows.any { it is Row.Message.JobOffer && it.appliedDate != null } }.filterIsInstance<Row.Message.JobOffer>().single()
        assertEquals(ZonedDateTime.now().format(DateTimeFormat.DATE_FORMAT_LONG), offer.appliedDate)
        // the apply goes out as unique work; a profile without experience is asked for it
        withTimeout(5000) { while ("profile EXPERIENCE" !in navigated) { shadowOf(Looper.getMainLooper()).idle(); delay(20) } }
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfosForUniqueWork("applyMessageOffer").get()
        // One entry under the unique work name shows that the apply was enqueued once.
        assertEquals(1, work.size)
        assertTrue(navigated.contains("profile EXPERIENCE"))
    }

    @Test
    fun theChatScreenShowsTheMessagesAndSendsWhatIsTyped() = runBlocking {
        val messages = start()
        // setup takes the activity through create, start and resume before the fragment is added.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its views can be looked up on the next lines.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, ChatFragment()).commitNow()
        val list = activity.requireViewById<RecyclerView>(R.id.chat)
        // idleFor moves the looper clock on by 100 ms each round, so delayed posts run too, until
        // the adapter holds the six rows.
        withTimeout(5000) { while (list.adapter!!.itemCount != 6) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); delay(20) } }
        // the list takes the screen's height below the toolbar: rows past it are read after scrolling to them
        val texts = (0 until 6).mapNotNull { list.scrollToPosition(it); shadowOf(Looper.getMainLooper()).idle(); list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.message)?.text?.toString() }
        assertTrue(texts.containsAll(listOf("Hello", "Yes", "Drive for us")))

        activity.requireViewById<EditText>(R.id.text).setText("See you")
        activity.requireViewById<View>(R.id.send).performClick()
        // Waits first for the message to be stored, then for the list to show it as a seventh row.
        withTimeout(5000) { while (messages.get().await().documents.none { it.get("text", String::class.java) == "See you" }) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); delay(20) } }
        withTimeout(5000) { while (list.adapter!!.itemCount != 7) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); delay(20) } }
        // The input box is left empty after sending.
        assertEquals("", activity.requireViewById<EditText>(R.id.text).text.toString())
    }
}
