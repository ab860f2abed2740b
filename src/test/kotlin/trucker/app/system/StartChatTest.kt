package trucker.app.system

import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.chat.domain.ChatUseCase
import trucker.feature.chat.system.ChatFragment

/** Opening a chat from the started app shows the chat screen (with the whole app's modules). */
@RunWith(RobolectricTestRunner::class)
class StartChatTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun openingAChatShowsTheChatScreen() {
        val app = StartedApp()
        app.idle()
        get<ChatUseCase.Open>(ChatUseCase.Open::class.java)("c-1")
        app.at(R.id.chatFragment)
        app.waitFor("the chat screen shows") { app.host.childFragmentManager.fragments.firstOrNull { it is ChatFragment }?.view?.findViewById<android.view.View>(R.id.chat) != null }
    }
}
