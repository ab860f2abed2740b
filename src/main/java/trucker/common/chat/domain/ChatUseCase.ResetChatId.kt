package trucker.common.chat.domain

import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.library.architecture.domain.UseCase

class ResetChatId internal constructor(
  private val repository: ChatIdRepository
) : UseCase<Unit, Unit> {

  override fun invoke(input: Unit) {
    (repository as ChatIdRepositoryImpl).values.value = null
  }
}
