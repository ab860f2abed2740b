/*
 * Hands out a read-only StateFlow of pending messages for the current chat, backed by a per-chat
 * MutableStateFlow in the repository's values map, so every caller observing one chat shares a
 * flow.
 */
package trucker.common.chat.domain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.common.chat.data.PendingMessageRepositoryImpl
import trucker.common.chat.data.PendingMessageRepositoryImpl.ChatId
import trucker.library.architecture.domain.UseCase

class ObservePendingMessages internal constructor(
  private val repository: PendingMessageRepository,
  private val loadChatId: LoadChatId
) : UseCase<Unit, StateFlow<List<PendingMessage>>> {

  override fun invoke(input: Unit): StateFlow<List<PendingMessage>> {
    val chatId = loadChatId(Unit)
    // The repository must be a PendingMessageRepositoryImpl; any other implementation makes this
    // cast throw ClassCastException.
    val values = (repository as PendingMessageRepositoryImpl).values
    // One shared flow per chat, created on first access
    return values.getOrPut(ChatId(chatId)) { MutableStateFlow(emptyList()) }.asStateFlow()
  }
}
