/*
 * Maps each list the chat store emits into domain Chat objects, rebuilding every message with only
 * its id, sender and send time.
 */
package trucker.common.chat.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.library.architecture.domain.UseCase

class ObserveChats internal constructor(
  private val observeChatStore: ChatStoreUseCase.ObserveChats
) : UseCase<Unit, Flow<List<Chat>>> {

  override fun invoke(input: Unit): Flow<List<Chat>> {
    // Nothing is read until the flow is collected; each emitted list is converted whole, keeping
    // the store's order and length.
    return observeChatStore(Unit).map { chats ->
      chats.map { chat ->
        Chat(
          id = chat.id,
          messages = chat.messages.map { message ->
            Message(
              id = message.id,
              senderId = message.senderId,
              sentAt = message.sentAt
            )
          }
        )
      }
    }
  }
}
