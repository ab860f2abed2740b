package trucker.app.system

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.chat.domain.ChatUseCase
import trucker.feature.chat.system.ChatFragment
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import java.util.Date

/** Opening a chat from the started app shows its job offer card and a reply field that says what to type; "Apply now" with no experience on file asks for it, and the driver profile the finished step leads to shows the driver type still unchosen; from it Back returns to the chat with the card applied, its bottom green under the applied line. A chat longer than the screen keeps its reply field and send button on screen. */
@RunWith(RobolectricTestRunner::class)
class StartChatTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun applyNowOnAJobOfferCardShowsItApplied() {
        val app = StartedApp()
        app.idle()
        // a signed-in driver with no experience on file, and a job adviser chat holding an offer
        val chat = runBlocking {
            get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
            val chat = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid).collection("chats").document("c-1")
            chat.set(mapOf("type" to "job-adviser", "title" to "Jobs")).await()
            chat.collection("messages").document("m-1").set(mapOf("type" to "job-offer", "text" to "Drive for us", "created_at" to Timestamp(Date()))).await()
            chat
        }
        get<ChatUseCase.Open>(ChatUseCase.Open::class.java)("c-1")
        app.at(R.id.chatFragment)
        val card = { app.host.childFragmentManager.fragments.firstOrNull { it is ChatFragment }?.view?.findViewById<RecyclerView>(R.id.chat)?.findViewHolderForAdapterPosition(1)?.itemView }
        app.waitFor("the offer card offers Apply now") { card()?.findViewById<View>(R.id.apply_now)?.isShown == true }
        assertEquals("the reply field says what to type", "Type a message", app.host.childFragmentManager.fragments.first { it is ChatFragment }.requireView().requireViewById<EditText>(R.id.text).hint?.toString())
        assertNotNull("the send button shows its art", app.host.childFragmentManager.fragments.first { it is ChatFragment }.requireView().requireViewById<ImageButton>(R.id.send).drawable)
        card()!!.requireViewById<View>(R.id.apply_now).performClick()
        app.at(R.id.profileFragment)
        app.waitFor("the experience step shows") { app.screen().findViewById<View>(R.id.first_years)?.isShown == true }
        app.screen().requireViewById<View>(R.id.first_years).performClick()
        app.screen().requireViewById<View>(R.id.continue_set_up).performClick()
        app.at(R.id.profileFinishFragment)
        app.screen().requireViewById<View>(R.id.finish).performClick()
        app.at(R.id.driversProfileFragment)
        // only the experience is on file: the driver type, never chosen, is not made up
        app.waitFor("the chosen experience shows") { app.screen().requireViewById<View>(R.id.work_experience).isActivated }
        assertEquals("Not selected", app.screen().requireViewById<TextView>(R.id.driver_type).text.toString())
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.chatFragment)
        app.waitFor("the card shows the offer applied") { card()?.findViewById<View>(R.id.applied)?.isShown == true && card()?.findViewById<View>(R.id.apply_now)?.isShown == false }
        val bottom = card()!!.requireViewById<View>(R.id.bottom_background)
        assertTrue("the applied line lies on the green bottom", bottom.height >= card()!!.requireViewById<View>(R.id.applied).height && bottom.background != null && bottom.backgroundTintList?.defaultColor == app.activity.getColor(R.color.green_apply))
        // the chat grows longer than the screen: the reply field and send stay on it
        runBlocking { for (i in 1..12) chat.collection("messages").document("n-$i").set(mapOf("type" to "to-driver", "text" to "Message $i", "created_at" to Timestamp(Date(System.currentTimeMillis() + i * 1000)))).await() }
        val chatView = { app.host.childFragmentManager.fragments.first { it is ChatFragment }.requireView() }
        app.waitFor("the twelve messages show") { chatView().requireViewById<RecyclerView>(R.id.chat).adapter!!.itemCount > 12 }
        app.idle()
        assertTrue("the reply field and send show", listOf(R.id.text, R.id.send).all { chatView().requireViewById<View>(it).let { v -> v.isShown && v.height > 0 } })
    }
}
