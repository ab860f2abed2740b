/*
 * Maps the screen's back, allow and deny actions onto the two injected use cases, with back and
 * deny both making the same deny call.
 */
package trucker.feature.notification.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.feature.notification.domain.NotificationUseCase

internal class NotificationViewModel (
    val allow: NotificationUseCase.Allow,

    val deny: NotificationUseCase.Deny
) :  ViewModel() {

    // Leaving the screen counts as denying notifications
    fun onBack() {
        viewModelScope.launch {
            deny.invoke(Unit)
        }
    }

    fun onAllow() {
        // Launched in viewModelScope, so the call is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch {
            allow.invoke()
        }
    }

    fun onDeny() {
        viewModelScope.launch {
            deny.invoke(Unit)
        }
    }
}
