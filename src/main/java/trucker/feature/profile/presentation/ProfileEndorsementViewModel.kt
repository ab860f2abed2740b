/*
 * Backs an endorsement checklist of six boolean flags, all false at construction. The first
 * profile emitted by observe is copied into the state, and a null profile or endorsement counts as
 * false. Every on… handler goes through check, which applies the change and then calls updateStep,
 * so each toggle sends the whole current state to updateEndorsement, not just the flag that
 * changed.
 */
package trucker.feature.profile.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import trucker.common.profile.domain.ProfileUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ProfileEndorsementViewModel (
    private val updateEndorsement: ProfileUseCase.UpdateEndorsement,
    observe: ProfileUseCase.Observe
) : ReducingViewModel<ProfileEndorsementViewModel.State>(
    ProfileEndorsementViewModel.State(false, false, false, false, false, false)
) {
    init {
        // Only the first profile value seeds the form; later edits stay local until saved.
        observe(Unit)
            .take(1)
            .onEach { profile ->
                reduce { state ->
                    state.copy(
                        doubleTrailers = profile?.endorsement?.doubleTrailers ?: false,
                        passenger = profile?.endorsement?.passenger ?: false,
                        tankVehicles = profile?.endorsement?.tankVehicles ?: false,
                        hazardousMaterials = profile?.endorsement?.hazardousMaterials ?: false,
                        tankerHazmat = profile?.endorsement?.tankerHazmat ?: false,
                        transportationWorker = profile?.endorsement?.transportationWorker ?: false
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Builds Params from last(), so all six flags travel together; a call before the profile
     * arrives would send the initial all-false state.
     */
    fun updateStep() {
        val params = ProfileUseCase.UpdateEndorsement.Params()

        last().also { state ->
            params.doubleTrailers = state.doubleTrailers
            params.passenger = state.passenger
            params.tankVehicles = state.tankVehicles
            params.hazardousMaterials = state.hazardousMaterials
            params.tankerHazmat = state.tankerHazmat
            params.transportationWorker = state.transportationWorker
        }

        // The save runs in viewModelScope, so updateStep returns before it finishes and the save
        // is tied to this view model's lifetime.
        viewModelScope.launch {
            updateEndorsement(params)
        }
    }

    // Each box change becomes the state and is saved at once.
    private fun check(change: State.() -> State) {
        // Runs before updateStep, which reads last(), so the params it sends can include this
        // change.
        setState(change)
        updateStep()
    }

    fun onDoubleTrailers(checked: Boolean) = check { copy(doubleTrailers = checked) }
    fun onPassenger(checked: Boolean) = check { copy(passenger = checked) }
    fun onTankVehicles(checked: Boolean) = check { copy(tankVehicles = checked) }
    fun onHazardousMaterials(checked: Boolean) = check { copy(hazardousMaterials = checked) }
    /**
     * The handler names differ from the fields here: onHazmat writes tankerHazmat and onSchoolBus
     * writes transportationWorker.
     */
    fun onHazmat(checked: Boolean) = check { copy(tankerHazmat = checked) }
    fun onSchoolBus(checked: Boolean) = check { copy(transportationWorker = checked) }

    /**
     * Field names match Params and the profile's endorsement one to one, as init and updateStep
     * copy them.
     */
    data class State(
        val doubleTrailers: Boolean,
        val passenger: Boolean,
        val tankVehicles: Boolean,
        val hazardousMaterials: Boolean,
        val tankerHazmat: Boolean,
        val transportationWorker: Boolean
    ) : ViewModelState
}
