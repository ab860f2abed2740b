package trucker.feature.chat.presentation

/** What the chat screen asks of its view model (ChatFragment). */
sealed interface ChatAction {
    data object Back : ChatAction
    data object Send : ChatAction
    data class Edit(val text: String) : ChatAction
}
