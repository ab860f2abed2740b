package trucker.app.system

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.chat.domain.ChatUseCase
import trucker.feature.chat.system.ChatFragment
import java.time.Duration

/** Opening a chat from the started app shows the chat screen (with the whole app's modules). */
@RunWith(RobolectricTestRunner::class)
class StartChatTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun openingAChatShowsTheChatScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        get<ChatUseCase.Open>(ChatUseCase.Open::class.java)("c-1")
        for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(host.navController.currentDestination?.id == R.id.chatFragment)
        val chat = host.childFragmentManager.fragments.firstOrNull { it is ChatFragment }
        assertTrue("the chat screen shows", chat?.view?.findViewById<android.view.View>(R.id.chat) != null)
    }
}
