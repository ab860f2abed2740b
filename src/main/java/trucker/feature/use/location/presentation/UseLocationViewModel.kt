/*
 * Runs the location-permission prompt. State holds a fixed title and description, and the allow
 * and deny actions are forwarded to their use cases in viewModelScope. On creation the ViewModel
 * subscribes to the permission-not-granted stream and runs deny for each emission, so a refused
 * permission is handled the same way as pressing deny.
 */
package trucker.feature.use.location.presentation

import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

class UseLocationViewModel(private val allow: UseLocationUseCase.Allow, private val deny: UseLocationUseCase.Deny, useNotGranted: UseLocationUseCase.ObservePermissionNotGranted) :
    ReducingViewModel<UseLocationViewModel.State>(
        State(
            title = Text.Resource(R.string.use_location_title, emptyList()),
            description = Text.Resource(R.string.use_location_description, emptyList()),
        ),
    ) {

    init {
        // Each emission invokes deny(), and collection runs until viewModelScope is cancelled.
        useNotGranted(Unit)
            .onEach { deny() }
            .launchIn(viewModelScope)
    }

    /**
     * Runs in viewModelScope; a granted permission's continuation still runs to its end when going
     * back clears the ViewModel (see UseLocationUseCase.Allow).
     */
    fun allowLocation() {
        viewModelScope.launch { allow() }
    }

    fun denyLocation() {
        viewModelScope.launch { deny() }
    }

    /**
     * Contains only static resource text, and nothing in this class changes it after construction.
     */
    data class State(
        val title: Text.Resource,
        val description: Text.Resource,
    ) : ViewModelState
}
