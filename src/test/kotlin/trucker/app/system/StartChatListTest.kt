/*
 * Drives the started app end to end under Robolectric: it signs a user in, writes two chats
 * straight into Firestore under that user's chats collection, then walks from Discover through the
 * bottom menu to settings and on to the chat list. The two helpers read rows and their visible
 * texts from RecyclerViews. The checks are lambdas that are re-run inside waitFor, because the
 * Firestore data reaches the screens asynchronously. Koin's global context is stopped after each
 * test so the next StartedApp can start its own.
 */
package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.landing.domain.LandingNavigation
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** The menu's "Messages" row shows the unread messages of all chats; a tap lists the chats, each with its own unread count, under their sections' names (a chat with no description of its own shows its kind's). */
@RunWith(RobolectricTestRunner::class)
class StartChatListTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Only positions that currently have a view holder yield a row, so rows not laid out are
     * skipped; with no adapter the range is empty and so is the result.
     */
    private fun rows(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    /**
     * Yields null both when the view lacks the id and when that view is not VISIBLE, so a hidden
     * label counts as absent rather than as its old text.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun theMessagesRowCountsUnreadMessagesAndOpensTheChatList() {
        val app = StartedApp()
        // The next line's path needs currentUser!!, so this suspend call must finish first, which
        // runBlocking ensures.
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val chats = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid).collection("chats")
        runBlocking {
            // c-1 has an empty description, so its row should show its kind's text instead. Its
            // unread count of 3 and c-2's 2 add up to the 5 checked below.
            chats.document("c-1").set(mapOf("type" to "job-adviser", "title" to "Jobs", "description" to "", "unread" to 3L)).await()
            chats.document("c-2").set(mapOf("type" to "tech-support", "title" to "Help", "description" to "We answer", "unread" to 2L)).await()
        }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        app.activity.requireViewById<View>(R.id.bottom_navigation).requireViewById<View>(R.id.menu).performClick()
        app.at(R.id.settingsFragment)
        val messages = app.activity.getString(R.string.menu_messages_button)
        // The row is looked up again on each call, since its view may be rebound between checks.
        val menu = { rows(app.screen().requireViewById(R.id.general_menu)).firstOrNull { it.text(R.id.label) == messages } }
        app.waitFor("the messages row counts 5 unread") { menu()?.text(R.id.unread) == "5" }
        menu()!!.performClick()
        app.at(R.id.chatListFragment)
        assertEquals("Messages", app.screen().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title?.toString()) // named as its row
        // Rows without a visible title are dropped, which leaves a title-to-unread map; two chats
        // with the same title would collapse into one entry.
        val unread = { rows(app.screen().requireViewById(R.id.chats)).filter { it.text(R.id.title) != null }.associate { it.text(R.id.title) to it.text(R.id.unread) } }
        app.waitFor("the chats show their unread counts") { unread() == mapOf("Jobs" to "3", "Help" to "2") }
        // the sections and a chat with no description of its own read words, not their ids'
        val texts = rows(app.screen().requireViewById(R.id.chats)).flatMap { row -> listOf(R.id.label, R.id.message).mapNotNull { row.text(it) } }
        // The order follows the rows: each section's label, then its chat's message. "Job offers
        // picked for you" stands in c-1's row because its description is empty, while c-2 shows
        // its own "We answer".
        assertEquals(listOf("Job adviser", "Job offers picked for you", "Support team", "We answer"), texts)
    }
}
