/*
 * Closes the chat screen by hiding the keyboard, resetting the current chat id and then navigating
 * back, with each suspending step awaited in that order.
 */
package trucker.feature.chat.domain

import trucker.common.android.domain.KeyboardUseCase
import trucker.common.chat.domain.ChatUseCase.ResetChatId

interface ChatUseCase {

    class Close(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val resetChatId: ResetChatId,
        private val navigation: ChatNavigation,
    ) {

        suspend operator fun invoke() {
            hideKeyboard(Unit)
            resetChatId(Unit)
            navigation.goBack()
        }
    }
}
