/*
 * Runs each of the dialog's two choices as its matching use case, launched in viewModelScope so a
 * running call is cancelled when the ViewModel is cleared.
 */
package trucker.feature.discover.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.feature.discover.domain.NewRouteUseCase

class RouteContinueConfirmationViewModel(
    val confirmContinueRoute: NewRouteUseCase.Continue,
    val confirmNewRoute: NewRouteUseCase.New
) : ViewModel() {
    fun onNewRouteClicked() {
        viewModelScope.launch { confirmNewRoute() }
    }

    fun onContinueRouteClicked() {
        viewModelScope.launch { confirmContinueRoute() }
    }
}
