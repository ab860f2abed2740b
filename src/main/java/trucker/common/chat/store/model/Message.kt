package trucker.common.chat.store.model

import org.threeten.bp.ZonedDateTime

/**
 * One message document of a chat, as stored; [type] is "from-driver", "to-driver", "job-offer" or
 * anything else for a system message.
 */
data class Message(
    val id: String,
    val type: String?,
    val text: String,
    val date: ZonedDateTime,
    val presentedDate: ZonedDateTime? = null,
    val appliedDate: ZonedDateTime? = null,
)
