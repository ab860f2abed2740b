package trucker.common.chat.domain

import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.library.architecture.domain.UseCase

class Open internal constructor(
  private val storeChatId: StoreChatId,
  private val navigation: ChatNavigation
) : UseCase<String, Unit> {

  override operator fun invoke(chatId: String) {
    (storeChatId.repository as ChatIdRepositoryImpl).values.value = chatId
    navigation.navigateTo()
  }
}
