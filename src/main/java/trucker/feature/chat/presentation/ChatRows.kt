package trucker.feature.chat.presentation

import org.threeten.bp.ZonedDateTime
import trucker.common.chat.model.Message
import trucker.common.chat.model.MessageStatus
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.feature.chat.presentation.ChatViewModel.State.Row
import trucker.feature.chat.presentation.ChatViewModel.State.Row.Message.MyMessageItem

/** Today's date, as an offer applied now shows it. */
internal fun DateTimeFormat.get(): String = ZonedDateTime.now().format(DateTimeFormat.DATE_FORMAT_LONG)

/**
 * The chat's rows: a date row before each new day, the stored messages in order, then the own
 * messages still pending or failed; an empty chat is one Empty row. An incoming message is first
 * when the one before it is not incoming; an own message is last when the one after it is not own.
 */
internal fun List<Message>.toItems(statuses: List<MessageStatus>): List<Row> {
    val rows = mutableListOf<Row>()
    var day: String? = null
    forEachIndexed { index, message ->
        val date = message.date.format(DateTimeFormat.DATE_FORMAT_LONG)
        if (date != day) rows += Row.DateItem(date).also { day = date }
        val time = message.date.format(DateTimeFormat.TIME_FORMAT)
        rows += when (message) {
            is Message.ToUser -> Row.Message.MessageItem(message.id, message.text, time, getOrNull(index - 1) !is Message.ToUser || rows.last() is Row.DateItem)
            is Message.FromUser -> Row.Message.MyMessageItem(message.id, message.text, time, if (index < lastIndex) get(index + 1) !is Message.FromUser else statuses.isEmpty(), MyMessageItem.Status.SENT)
            is Message.System -> Row.SystemMessageItem(message.text)
            is Message.JobOffer -> Row.Message.JobOffer(message.id, message.text, time, message.appliedDate?.format(DateTimeFormat.DATE_FORMAT_LONG), false)
        }
    }
    statuses.forEachIndexed { index, status ->
        val state = if (status is MessageStatus.Error) MyMessageItem.Status.ERROR else MyMessageItem.Status.PENDING
        rows += MyMessageItem(status.id.toString(), status.message, "", index == statuses.lastIndex, state)
    }
    return rows.ifEmpty { listOf(Row.Empty) }
}
