/*
 * Chat use cases built around one chat id held in a shared state flow. Open and StoreChatId write
 * the id, and ResetChatId clears it. LoadActiveChat reads it without failing; LoadChatId,
 * ObserveMessages, ObservePendingMessages and ApplyOffer read it through LoadChatId, which throws
 * while no id is set. Outgoing messages are tracked per chat in a map of state flows on the
 * pending repository, which SendMessageToStore updates once the store answers. The repositories
 * are cast to their concrete classes, so any other implementation throws ClassCastException.
 */
package trucker.common.chat.domain

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.common.chat.data.PendingMessageRepositoryImpl
import trucker.common.chat.data.PendingMessageRepositoryImpl.ChatId
import trucker.common.chat.model.Chat
import trucker.common.chat.model.JobOfferAppliedMessagesEvent
import trucker.common.chat.model.Message
import trucker.common.chat.model.MessageStatus
import trucker.common.chat.store.domain.ChatRepository
import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.common.chat.store.model.SendMessageResponse
import trucker.common.job.offer.domain.JobOfferUseCase.EnqueueApplyToOffer
import trucker.common.job.offer.model.JobOfferEvent.JobOfferApplied
import trucker.common.profile.domain.ProfileUseCase.Get
import trucker.common.profile.model.Profile
import trucker.common.profile.model.ProfileStep
import trucker.library.architecture.domain.UseCase
import trucker.library.text.infrastructure.blankToNull

class ChatUseCase private constructor() {

    class ApplyOffer internal constructor(
        private val loadChatId: LoadChatId,
        private val enqueueApplyOffer: EnqueueApplyToOffer,
        private val getProfile: Get,
        private val navigation: ChatNavigation,
        private val logAnalyticEvent: LogEvent
    ) {

        /**
         * The chat id is read first, so with no stored id LoadChatId throws before anything is
         * enqueued or logged. The profile is read only after the apply is enqueued and both events
         * are logged.
         */
        suspend operator fun invoke(input: Input) {
            val _loadChatId: String = loadChatId(Unit)
            enqueueApplyOffer(EnqueueApplyToOffer.Input(_loadChatId, messageId = input.messageId))
            logAnalyticEvent(JobOfferApplied)
            logAnalyticEvent(JobOfferAppliedMessagesEvent.INSTANCE)
            val profile: Profile? = getProfile(Unit)
            // A missing profile counts the same as one whose experience is not filled: both open
            // the experience step, and a filled one leaves navigation alone.
            if (profile == null || !profile.experience.isFilled()) {
                navigation.navigateTo(ProfileStep.EXPERIENCE)
            }
        }

        data class Input(
            val messageId: String
        )
    }

    class LoadActiveChat internal constructor(
        private val repository: ChatIdRepository
    ) : UseCase<Unit, LoadActiveChat.Chat> {

        override fun invoke(input: Unit): Chat {
            // An id that blankToNull turns into null becomes Chat.None and any other becomes
            // Chat.Id, so unlike LoadChatId this does not throw for a missing id.
            return (repository as ChatIdRepositoryImpl).values.value.blankToNull()?.let { Chat.Id(it) } ?: Chat.None
        }

        sealed interface Chat {
            data object None : Chat
            data class Id(val id: String) : Chat
        }
    }

    class LoadChatId internal constructor(
        private val repository: ChatIdRepository
    ) : UseCase<Unit, String> {

        operator fun invoke() = invoke(Unit)

        override fun invoke(input: Unit): String {
            // Reads the current value of the shared flow. checkNotNull throws
            // IllegalStateException before Open or StoreChatId has set an id, or after ResetChatId
            // has cleared it, while a blank id passes.
            return checkNotNull((repository as ChatIdRepositoryImpl).values.value) {
                "Chat id is null"
            }
        }
    }

    /**
     * The user's chats grouped by kind, each group keyed by its first chat; kinds keep the order in
     * which they first appear.
     */
    class ObserveChats internal constructor(
        private val observeChatStore: ChatStoreUseCase.ObserveChats
    ) : UseCase<Unit, Flow<List<Pair<Chat, List<Chat>>>>> {

        override fun invoke(input: Unit): Flow<List<Pair<Chat, List<Chat>>>> {
            // groupBy keys on the runtime class, e.g. [JobAdviser a, TechSupport b, JobAdviser c]
            // gives [(a, [a, c]), (b, [b])]; no group is ever empty, so first() cannot fail.
            return observeChatStore(Unit).map { chats ->
                chats.groupBy { it::class }.values.map { group -> group.first() to group }
            }
        }
    }

    class ObserveJobAdviserUnreadMessageCount internal constructor(
        private val unreadMessageCount: ChatStoreUseCase.ObserveJobAdviserUnreadMessageCount
    ) : UseCase<Unit, Flow<UInt>> {

        override fun invoke(input: Unit): Flow<UInt> {
            return unreadMessageCount(Unit)
        }
    }

    /** The messages of the open chat, oldest first. */
    class ObserveMessages internal constructor(
        private val observeMessageStore: ChatStoreUseCase.ObserveMessages,
        private val loadChatId: LoadChatId
    ) : UseCase<Unit, Flow<List<Message>>> {

        operator fun invoke() = invoke(Unit)

        override fun invoke(input: Unit): Flow<List<Message>> {
            // The chat id is read once, when invoke runs, so a later Open does not move this flow
            // to the new chat. sortedBy is stable, so messages with equal dates keep the store's
            // order.
            return observeMessageStore(ChatStoreUseCase.ObserveMessages.Input(chatId = loadChatId(Unit)))
                .map { messages -> messages.sortedBy { it.date } }
        }
    }

    class ObservePendingMessages internal constructor(
        private val repository: PendingMessageRepository,
        private val loadChatId: LoadChatId
    ) : UseCase<Unit, StateFlow<List<MessageStatus>>> {

        operator fun invoke() = invoke(Unit)

        override fun invoke(input: Unit): StateFlow<List<MessageStatus>> {
            // The chat id is fixed at call time; callers get a read-only view of the same per-chat
            // flow that SendMessageToStore rewrites.
            val chatId = loadChatId(Unit)
            val values = (repository as PendingMessageRepositoryImpl).values
            // One shared flow per chat, created on first access
            return values.getOrPut(ChatId(chatId)) { MutableStateFlow(emptyList()) }.asStateFlow()
        }
    }

    class ObserveUnreadMessageCount internal constructor(
        private val unreadMessageCount: ChatStoreUseCase.ObserveUnreadMessageCount
    ) : UseCase<Unit, Flow<UInt>> {

        override fun invoke(input: Unit): Flow<UInt> {
            return unreadMessageCount(Unit)
        }
    }

    class Open internal constructor(
        private val storeChatId: StoreChatId,
        private val navigation: ChatNavigation
    ) : UseCase<String, Unit> {

        /**
         * The id is written before navigating, so the screen that opens reads it through
         * LoadChatId. This writes the repository directly rather than calling StoreChatId.
         */
        override operator fun invoke(chatId: String) {
            (storeChatId.repository as ChatIdRepositoryImpl).values.value = chatId
            navigation.navigateTo()
        }
    }

    /** Holds what a resend needs; the chat screen marks the message pending and sends it again. */
    class ReSendMessage internal constructor(
        val repository: PendingMessageRepository,
        val loadChatId: LoadChatId,
        val sendMessageToStore: SendMessageToStore
    )

    class ResetChatId internal constructor(
        private val repository: ChatIdRepository
    ) : UseCase<Unit, Unit> {

        /**
         * Afterwards LoadChatId and everything that calls it throw until an id is stored again,
         * and LoadActiveChat returns None.
         */
        override fun invoke(input: Unit) {
            (repository as ChatIdRepositoryImpl).values.value = null
        }
    }

    class ResetUnreadMessages internal constructor(
        private val repository: ChatRepository,
    ) {
        /**
         * With ChatRepositoryImpl bound, this writes 0 to the chat's unread field, and does
         * nothing when no user is signed in.
         */
        suspend operator fun invoke(input: Input) = repository.resetUnreadMessages(input.chatId)

        data class Input(
            val chatId: String
        )
    }

    /** Holds what a send needs; the chat screen adds the pending message and sends it. */
    class SendMessage internal constructor(
        val repository: PendingMessageRepository,
        val loadChatId: LoadChatId,
        val sendMessageToStore: SendMessageToStore
    )

    /**
     * Sends a pending message; on success it leaves the pending list (the store now shows it), on
     * failure it stays there as an error that can be resent.
     */
    class SendMessageToStore internal constructor(
        private val repository: PendingMessageRepository,
        private val sendMessage: ChatStoreUseCase.SendMessage,
    ) {
        /**
         * The pending list is read after the send returns, and a chat with no flow yet gets an
         * empty one. A messageId that is not in the list leaves the list unchanged either way.
         */
        suspend operator fun invoke(input: Input) {
            val response = sendMessage(ChatStoreUseCase.SendMessage.Input(input.chatId, input.text))
            val pending = (repository as PendingMessageRepositoryImpl).values
                .getOrPut(ChatId(input.chatId)) { MutableStateFlow(emptyList()) }
            // On Error only the matching entry is replaced, keeping its position, e.g. [A, B] with
            // B failing gives [A, Error(B) with the exception]; any other response removes it,
            // giving [A].
            pending.value = when (response) {
                is SendMessageResponse.Error -> pending.value.map {
                    if (it.id == input.messageId) MessageStatus.Error(it.id, it.message, response.exception) else it
                }
                else -> pending.value.filterNot { it.id == input.messageId }
            }
        }

        data class Input(val chatId: String, val messageId: UUID, val text: String)
    }

    class StoreChatId internal constructor(
        val repository: ChatIdRepository
    ) : UseCase<String?, Unit> {

        /**
         * A null input clears the id, the same as ResetChatId.
         */
        override fun invoke(input: String?) {
            (repository as ChatIdRepositoryImpl).values.value = input
        }
    }
}
