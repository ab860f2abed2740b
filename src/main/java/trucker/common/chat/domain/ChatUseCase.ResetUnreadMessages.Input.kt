package trucker.common.chat.domain

data class Input(
    val chatId: String
  )
