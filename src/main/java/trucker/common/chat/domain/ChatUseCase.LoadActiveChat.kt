package trucker.common.chat.domain

import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.library.architecture.domain.UseCase
import trucker.library.text.infrastructure.blankToNull

class LoadActiveChat internal constructor(
  private val repository: ChatIdRepository
) : UseCase<Unit, Chat> {

  override fun invoke(input: Unit): Chat {
    return (repository as ChatIdRepositoryImpl).values.value.blankToNull()?.let { Chat.Id(it) } ?: Chat.None
  }

  sealed interface Chat {
    data object None : Chat
    data class Id(val id: String) : Chat
  }
}
