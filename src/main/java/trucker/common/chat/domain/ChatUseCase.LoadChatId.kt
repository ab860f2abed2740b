package trucker.common.chat.domain

import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.library.architecture.domain.UseCase

class LoadChatId internal constructor(
  private val repository: ChatIdRepository
) : UseCase<Unit, String> {

  override fun invoke(input: Unit): String {
    return checkNotNull((repository as ChatIdRepositoryImpl).values.value) {
      "Chat id is null"
    }
  }
}
