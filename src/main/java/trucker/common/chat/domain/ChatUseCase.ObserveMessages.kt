/*
 * Turns the store's message list for the current chat into domain Message objects, keeping id,
 * sender and send time.
 */
package trucker.common.chat.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.library.architecture.domain.UseCase

class ObserveMessages internal constructor(
  private val observeMessageStore: ChatStoreUseCase.ObserveMessages,
  private val loadChatId: LoadChatId
) : UseCase<Unit, Flow<List<Message>>> {

  override fun invoke(input: Unit): Flow<List<Message>> {
    // The chat id is read once when invoke runs, so a later id change does not redirect a flow
    // already returned.
    return observeMessageStore(ChatStoreUseCase.ObserveMessages.Input(chatId = loadChatId(Unit)))
      .map { messages ->
        messages.map { message ->
          Message(
            id = message.id,
            senderId = message.senderId,
            sentAt = message.sentAt
          )
        }
      }
  }
}
