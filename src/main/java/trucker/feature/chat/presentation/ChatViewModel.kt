/*
 * Builds the chat screen's state and handles its actions. Observed messages are combined with
 * pending send statuses and turned into rows, debounced, then combined with the ids of offers
 * applied locally, which get an applied date. Sending and resending write a Pending status into
 * the repository's per-chat flow first, so the row can show it before the message is pushed to the
 * store. Edit actions fill a private text buffer, which Send consumes and clears.
 */
package trucker.feature.chat.presentation

import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import trucker.common.chat.data.PendingMessageRepositoryImpl
import trucker.common.chat.domain.ChatUseCase.ApplyOffer
import trucker.common.chat.domain.ChatUseCase.ObserveMessages
import trucker.common.chat.domain.ChatUseCase.ObservePendingMessages
import trucker.common.chat.domain.ChatUseCase.ReSendMessage
import trucker.common.chat.domain.ChatUseCase.SendMessage
import trucker.common.chat.domain.ChatUseCase.SendMessageToStore
import trucker.common.chat.model.MessageStatus
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.feature.chat.domain.ChatUseCase.Close
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ChatViewModel(
    private val observeMessages: ObserveMessages,
    private val observePendingMessages: ObservePendingMessages,
    private val sendMessage: SendMessage,
    private val reSendMessage: ReSendMessage,
    private val applyOffer: ApplyOffer,
    private val close: Close,
    private val dateTimeFormat: DateTimeFormat,
) : StreamingViewModel<ChatViewModel.State>() {

    /**
     * Each combine re-emits when either input changes. Debounce sits before the applied-offer
     * combine, so bursts of message updates are merged within 50 ms while an offer tap still shows
     * at once.
     */
    override fun createStates() =
        observeMessages()
            .combine(observePendingMessages()) { messages, statuses ->
                messages.toItems(statuses)
            }
            .debounce(50.milliseconds)
            .combine(appliedOfferIds) { items, appliedIds ->
                State(
                    items.mapNotNull {
                        // Only job offer rows change. An applied id takes its stored date, or the
                        // current formatted time if none was stored. Any other offer keeps the
                        // date that came with the message.
                        if (it is State.Row.Message.JobOffer) {
                            // The applied date is stored when the offer was applied, not read
                            // again on every emission.
                            it.copy(appliedDate = if (it.id in appliedIds) appliedDates[it.id] ?: dateTimeFormat.get() else it.appliedDate)
                        } else {
                            it
                        }
                    }
                )
            }

    /**
     * With a replay of one and one extra buffer slot, dropping the oldest entry means emitting
     * never suspends, and a late collector still gets the newest event.
     */
    val events = MutableSharedFlow<Event>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Keyed by offer id. getOrPut keeps the first date, so applying the same offer twice does not
     * move its date.
     */
    private val appliedDates = mutableMapOf<String, String>()

    private val appliedOfferIds = MutableStateFlow(emptySet<String>())

    /**
     * The date is stored before the flow is updated, so the combine in createStates finds it on
     * the emission this triggers.
     */
    fun applyOffer(id: String) {
        appliedDates.getOrPut(id) { dateTimeFormat.get() }
        // A new set is assigned because StateFlow only emits on an unequal value. Adding "a" to a
        // set that already holds "a" gives an equal set and no emission.
        appliedOfferIds.value = appliedOfferIds.value.toMutableSet().apply {
            add(id)
        }
    }
    fun applyOfferText(applyText: String) {
        viewModelScope.launch {
            applyOffer.invoke(ApplyOffer.Input(applyText))
        }
    }

    fun onSend(text: String) {
        viewModelScope.launch {
            val chatId = sendMessage.loadChatId()
            // Relies on the repository being PendingMessageRepositoryImpl, because its per-chat
            // flows are written directly.
            val repository = sendMessage.repository as PendingMessageRepositoryImpl
            val messageId = UUID.randomUUID()
            val pending = MessageStatus.Pending(messageId, text)
            // getValue throws if the repository has no entry for this chat.
            val pendingMessages = repository.values.getValue(PendingMessageRepositoryImpl.ChatId(chatId))
            pendingMessages.value = pendingMessages.value.toMutableList().apply {
                add(pending)
            }
            sendMessage.sendMessageToStore(SendMessageToStore.Input(chatId, messageId, text))
        }
    }

    // Marks the message as pending again and sends it once more.
    fun resendMessage(messageId: String) {
        viewModelScope.launch {
            // UUID.fromString throws on an id that is not a UUID.
            val id = UUID.fromString(messageId)
            val chatId = reSendMessage.loadChatId()
            val repository = reSendMessage.repository as PendingMessageRepositoryImpl
            val values = repository.values
            // Searches every chat for the one holding this message. first() throws if no chat
            // holds it.
            val ownerChatId = values
                .filter { (_, pendingMessages) -> pendingMessages.value.any { it.id == id } }
                .entries
                .first()
                .key
            val messages = values.getValue(ownerChatId).value.toMutableList()
            val status = messages.first { it.id == id }
            // Replacing the entry at its index keeps the message's place in the list.
            messages[messages.indexOf(status)] = MessageStatus.Pending(status.id, status.message)
            values.getValue(PendingMessageRepositoryImpl.ChatId(chatId)).value = messages
            reSendMessage.sendMessageToStore(
                SendMessageToStore.Input(
                    chatId,
                    status.id,
                    status.message,
                )
            )
        }
    }

    suspend fun navigateBack() {
        close()
    }

    /**
     * Holds the latest Edit text until Send consumes it.
     */
    private var text = ""

    suspend fun process(action: ChatAction) {
        when (action) {
            ChatAction.Back -> navigateBack()
            // Blank input is ignored. For "hi", the buffer is cleared first and then "hi" is sent.
            ChatAction.Send -> text.takeIf { it.isNotBlank() }?.let { text = ""; onSend(it) }
            is ChatAction.Edit -> text = action.text
        }
    }

    /** A tap on an own message that failed sends it again. */
    fun itemClick(item: State.Row.Message) {
        // Only own messages in ERROR are resent. Taps on any other row do nothing.
        if (item is State.Row.Message.MyMessageItem && item.status == State.Row.Message.MyMessageItem.Status.ERROR) resendMessage(item.id)
    }

    /** Marks the offer applied at once and applies to it through the chat store. */
    fun applyNow(messageId: String) {
        // Marks the offer locally first, so the row shows applied before the store call runs.
        applyOffer(messageId)
        applyOfferText(messageId)
    }

    data class State(val rows: List<Row>) : ViewModelState {
        sealed interface Row {

            data class DateItem(val date: String) : Row

            /**
             * differ comes from first for others' messages, from last for own messages, and is
             * true for job offers.
             */
            sealed class Message(val differ: Boolean) : Row {

                abstract val id: String
                abstract val text: String
                abstract val time: String

                data class MessageItem(
                    override val id: String,
                    override val text: String,
                    override val time: String,
                    val first: Boolean,
                ) : Message(differ = first)

                data class MyMessageItem(
                    override val id: String,
                    override val text: String,
                    override val time: String,
                    val last: Boolean,
                    val status: Status,
                ) : Message(differ = last) {
                    enum class Status {
                        SENT,
                        PENDING,
                        ERROR,
                    }
                }

                data class JobOffer(
                    override val id: String,
                    override val text: String,
                    override val time: String,
                    val appliedDate: String?,
                    val applyInternal: Boolean,
                ) : Message(differ = true)
            }

            data class SystemMessageItem(val text: String) : Row

            data object Empty : Row
        }
    }

    sealed interface Event {
        /**
         * addedCount is the number of rows added, for the scroll.
         */
        data class ScrollToLast(val addedCount: Int) : Event
    }
}
