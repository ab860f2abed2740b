/*
 * Declares ReSendMessage, holding a pending-message repository, chat-id loader and store sender.
 */
package trucker.common.chat.domain

class ReSendMessage internal constructor(
  private val repository: PendingMessageRepository,
  private val loadChatId: LoadChatId,
  private val sendMessageToStore: SendMessageToStore
)
