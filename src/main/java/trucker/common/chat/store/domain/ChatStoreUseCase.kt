/*
 * Turns stored chats and messages into the app's chat model. Each use case wraps one
 * ChatRepository call, and reads replace a failed Result with an empty list, so no signed-in user
 * or a listener error looks like no data. The private mappers choose the model subtype from the
 * stored type string.
 */
package trucker.common.chat.store.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.threeten.bp.ZonedDateTime
import trucker.common.chat.model.Chat
import trucker.common.chat.model.Message
import trucker.common.chat.store.model.Chat.ChatType
import trucker.common.chat.store.model.SendMessageResponse
import trucker.library.architecture.domain.UseCase
import trucker.common.chat.store.model.Chat as StoredChat
import trucker.common.chat.store.model.Message as StoredMessage

/** The chat store read as the app's chat model; a failed read shows as no chats or no messages. */
class ChatStoreUseCase private constructor() {

    class ObserveChats(private val repository: ChatRepository) : UseCase<Unit, Flow<List<Chat>>> {
        override fun invoke(input: Unit): Flow<List<Chat>> =
            repository.chats().map { result -> result.getOrElse { emptyList() }.map { it.toChat() } }
    }

    class ObserveMessages(private val repository: ChatRepository) : UseCase<ObserveMessages.Input, Flow<List<Message>>> {
        override fun invoke(input: Input): Flow<List<Message>> =
            repository.messages(input.chatId).map { result -> result.getOrElse { emptyList() }.map { it.toMessage() } }

        data class Input(val chatId: String)
    }

    /**
     * Passes the store's response back untouched, so a failed send arrives as
     * SendMessageResponse.Error rather than an exception.
     */
    class SendMessage(private val repository: ChatRepository) {
        suspend operator fun invoke(input: Input): SendMessageResponse = repository.sendMessage(input.chatId, input.text)

        data class Input(val chatId: String, val text: String)
    }

    /** Unread messages over all chats. */
    class ObserveUnreadMessageCount(private val repository: ChatRepository) : UseCase<Unit, Flow<UInt>> {
        /**
         * An empty or failed read gives 0; otherwise the Long counts add up before the UInt
         * conversion, e.g. 2 + 0 + 5 gives 7.
         */
        override fun invoke(input: Unit): Flow<UInt> =
            repository.chats().map { result -> result.getOrElse { emptyList() }.sumOf { it.unread }.toUInt() }
    }

    /** Unread messages of the job adviser chat. */
    class ObserveJobAdviserUnreadMessageCount(private val repository: ChatRepository) : UseCase<Unit, Flow<UInt>> {
        /**
         * Only chats whose stored type is exactly "job-adviser" count; a null or unknown type is
         * skipped here even though toChat maps it to Other.
         */
        override fun invoke(input: Unit): Flow<UInt> =
            repository.chats().map { result ->
                result.getOrElse { emptyList() }.filter { it.type == ChatType.JOB_ADVISER.value }.sumOf { it.unread }.toUInt()
            }
    }

    /** The newest message of a chat, or null for an empty or unreadable chat. */
    class LatestMessage(private val repository: ChatRepository) {
        /**
         * first() suspends until the listener's first emission and then stops listening. The
         * newest message is picked on the stored date before mapping, so of messages at 10:00 and
         * 10:05 the 10:05 one is returned.
         */
        suspend operator fun invoke(chatId: String): Message? =
            repository.messages(chatId).first().getOrNull()?.maxByOrNull { it.date }?.toMessage()
    }

    class LastOnlineTimestamp(private val repository: ChatRepository) {
        suspend operator fun invoke(chatId: String): ZonedDateTime? = repository.lastOnline(chatId)
    }

    private companion object {
        // Unknown type strings fall back to OTHER.
        fun StoredChat.toChat(): Chat = when (ChatType.entries.firstOrNull { it.value == type } ?: ChatType.OTHER) {
            // Every branch passes the stored unread, id, title and description through unchanged;
            // only the subtype differs.
            ChatType.TECH_SUPPORT -> Chat.TechSupport(unread, id, title, description)
            ChatType.JOB_ADVISER -> Chat.JobAdviser(unread, id, title, description)
            ChatType.FEEDBACK -> Chat.UserFeedback(unread, id, title, description)
            ChatType.REPORT -> Chat.Report(unread, id, title, description)
            ChatType.OTHER -> Chat.Other(unread, id, title, description)
        }

        // Any message type not listed, including null, becomes a System message.
        fun StoredMessage.toMessage(): Message = when (type) {
            "from-driver" -> Message.FromUser(id, text, date)
            "to-driver" -> Message.ToUser(id, text, date)
            "job-offer" -> Message.JobOffer(id, text, date, presentedDate, appliedDate)
            else -> Message.System(id, text, date)
        }
    }
}
