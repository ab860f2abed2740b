/*
 * Turns the stream of chat groups into list-screen states. Each non-empty group becomes a section
 * header followed by one item row per chat, and a result with no rows becomes a single Empty row.
 * Blank item descriptions fall back to a string chosen by the group's type, and icons are chosen
 * the same way. Clicking an item opens that chat by its id.
 */
package trucker.feature.chat.list.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import trucker.common.chat.domain.ChatUseCase.ObserveChats
import trucker.common.chat.domain.ChatUseCase.Open
import trucker.common.chat.model.Chat
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.infrastructure.blankToNull

class ChatListViewModel(
    private val observeChats: ObserveChats,
    private val openChat: Open,
    private val chatLabelFormat: ChatLabelFormat,
    private val chatIconFormat: ChatIconFormat,
    private val chatDescription: ChatDescriptionFormat,
) : StreamingViewModel<ChatListViewModel.State>() {

    override fun createStates(): Flow<State> = observeChats(Unit)
        .map { groups ->
            val rows = ArrayList<State.MessageChat.Row>()
            // Each group destructures into a key chat and its entries; the key picks the label,
            // icon and fallback text, while each entry supplies one row.
            groups.forEach { (chat, chats) ->
                if (chats.isNotEmpty()) {
                    rows.add(State.MessageChat.Row.Section(chatLabelFormat(chat)))
                    addTo(ArrayList(chats), rows, chat)
                }
            }
            // Empty is added only when no group had chats; for example, two groups with empty
            // lists yield just [Empty] with no section headers.
            if (rows.isEmpty()) {
                rows.add(State.MessageChat.Row.Empty)
            }
            State.MessageChat(rows)
        }
        // an error ends the stream with an Error state
        .catch<State> { emit(State.Error(it.message.orEmpty())) }

    /** Opens the chat of the row. */
    fun onItemClick(row: State.MessageChat.Row.Item) = openChat(row.chat.id)

    /**
     * Adds a row per chat; the fallback description and the icon come from the group's [chat].
     */
    private fun addTo(
        chats: ArrayList<Chat>,
        target: ArrayList<State.MessageChat.Row>,
        chat: Chat,
    ) {
        val rows = chats.map {
            // The icon `when` has no else branch, so every Chat subtype must be listed there for
            // this to compile.
            State.MessageChat.Row.Item(
                title = it.title,
                description = it.description
                    .blankToNull()
                    ?: with(chatDescription) {
                        // Only three group types have a fallback string; for Report and Other a
                        // blank description stays an empty string.
                        when (chat) {
                            is Chat.JobAdviser -> stringFormat.getString(R.string.messages_job_adviser_description)
                            is Chat.TechSupport -> stringFormat.getString(R.string.messages_tech_support_description)
                            is Chat.UserFeedback -> stringFormat.getString(R.string.messages_user_feedback_description)
                            else -> ""
                        }
                    },
                unread = it.unread,
                icon = when (chat) {
                    is Chat.JobAdviser -> R.drawable.ic_hat
                    is Chat.TechSupport -> R.drawable.ic_tech_support
                    is Chat.UserFeedback -> R.drawable.ic_user_feedback
                    is Chat.Report -> R.drawable.ic_report
                    is Chat.Other -> R.drawable.ic_info
                },
                chat = it,
            )
        }
        target.addAll(rows)
    }

    sealed interface State : ViewModelState {

        data class Error(
            val message: String,
        ) : State

        data class MessageChat(
            val rows: ArrayList<Row>,
        ) : State {

            /**
             * Rows form a flat list in which each Section comes right before the Items of its
             * group, and Empty only ever appears alone.
             */
            sealed interface Row {

                data object Empty : Row

                /**
                 * chat is kept so onItemClick can open it by id; icon holds a drawable resource
                 * id, while Section's label holds a string resource id.
                 */
                data class Item(
                    val title: String,
                    val description: String,
                    val unread: Long,
                    @param:DrawableRes
                    val icon: Int,
                    val chat: Chat,
                ) : Row

                data class Section(
                    @param:StringRes
                    val label: Int,
                ) : Row
            }
        }
    }
}
