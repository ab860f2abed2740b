package trucker.common.chat.store.domain

import kotlinx.coroutines.flow.Flow
import org.threeten.bp.ZonedDateTime
import trucker.common.chat.store.model.Chat
import trucker.common.chat.store.model.Message
import trucker.common.chat.store.model.SendMessageResponse

/** What [ChatRepository] offers; a failed read arrives as a failed [Result]. */
interface ChatStore {
    fun chats(): Flow<Result<List<Chat>>>

    fun messages(chatId: String): Flow<Result<List<Message>>>

    /** Sends [text] from the driver to the chat; an error is returned, not thrown. */
    suspend fun sendMessage(chatId: String, text: String): SendMessageResponse

    /** Marks every message of the chat as read. */
    suspend fun resetUnreadMessages(chatId: String)

    /** When the other side of the chat was last seen, if it was. */
    suspend fun lastOnline(chatId: String): ZonedDateTime?
}
