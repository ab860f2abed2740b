/*
 * Tracks a message's state by UUID: Pending carries the text, and Error adds a Throwable.
 */
package trucker.common.chat.model

import java.util.UUID

sealed class MessageStatus {

    abstract val id: UUID

    abstract val message: String

    data class Pending(override val id: UUID, override val message: String) : MessageStatus()

    data class Error(override val id: UUID, override val message: String, val exception: Throwable) : MessageStatus()

}
