/*
 * Models chat messages as a sealed hierarchy of four kinds, each with an id, text and a zoned
 * timestamp. Only JobOffer adds presented and applied dates, and both may be null.
 */
package trucker.common.chat.model

import org.threeten.bp.ZonedDateTime

sealed class Message {

    abstract val date: ZonedDateTime

    data class ToUser(val id: String, val text: String, override val date: ZonedDateTime) : Message()

    data class FromUser(val id: String, val text: String, override val date: ZonedDateTime) : Message()

    data class System(val id: String, val text: String, override val date: ZonedDateTime) : Message()

    data class JobOffer(
            val id: String,
            val text: String,
            override val date: ZonedDateTime,
            val presentedDate: ZonedDateTime?,
            val appliedDate: ZonedDateTime?
    ) : Message()

}
