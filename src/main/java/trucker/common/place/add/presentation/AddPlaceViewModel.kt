/*
 * Holds the typed name and description for the add-place screen and turns back and submit presses
 * into use case calls. Pressing back with both fields filled stores them as the draft and opens
 * the save-place step. Otherwise it leaves without saving. Submit sends in the view model's
 * coroutine scope, where SendPlace adds the current location.
 */
package trucker.common.place.add.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.place.add.domain.AddPlaceUseCase.GoBack
import trucker.common.place.add.domain.AddPlaceUseCase.GoToSavePlace
import trucker.common.place.add.domain.AddPlaceUseCase.SendPlace
import trucker.common.place.add.domain.AddPlaceUseCase.UpdateSnapshot
import trucker.common.place.add.model.AddPlaceSnapshot
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class AddPlaceViewModel(
    val updateSnapshot: UpdateSnapshot,
    val sendPlace: SendPlace,
    val goBack: GoBack,
    val goToSavePlace: GoToSavePlace,
) : ReducingViewModel<AddPlaceViewModel.State>(State(name = "", description = "")) {
    data class State(
        val name: String,
        val description: String,
    ) : ViewModelState

    fun onBack() {
        val state = last()
        val snapshot = AddPlaceSnapshot(
            name = state.name,
            description = state.description,
            location = null,
        )
        // For example, name "Stop" with description " " counts as blank, so nothing is stored and
        // the screen is simply left.
        if (state.name.isBlank() || state.description.isBlank()) {
            goBack(Unit)
        } else {
            updateSnapshot(snapshot)
            goToSavePlace(Unit)
        }
    }

    /**
     * Sends the name and description typed (the place is where the device is now) and closes the
     * screen.
     */
    fun onSubmit() {
        val state = last()
        // The state is read before launching, so edits made while the send is running do not
        // change what is sent.
        viewModelScope.launch {
            sendPlace(AddPlaceSnapshot(name = state.name, description = state.description, location = null))
        }
    }
}
