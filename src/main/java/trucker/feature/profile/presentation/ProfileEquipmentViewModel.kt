/*
 * Backs an equipment checklist of eight boolean flags, all false at construction. The first
 * profile emitted by observe fills the state, and a null profile or equipment maps every flag to
 * false. Each on… handler passes its copy lambda to check. check applies it and then calls
 * updateStep, which copies all eight flags from last() into fresh Params and launches
 * updateEquipment. A single tick therefore saves the full set of flags, not just one.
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

class ProfileEquipmentViewModel (
    private val updateEquipment: ProfileUseCase.UpdateEquipment,
    observe: ProfileUseCase.Observe
) : ReducingViewModel<ProfileEquipmentViewModel.State>(
    ProfileEquipmentViewModel.State(false, false, false, false, false, false, false, false)
) {
    init {
        // Only the first profile value seeds the form; later edits stay local until saved.
        observe(Unit)
            .take(1)
            .onEach { profile ->
                reduce { state ->
                    state.copy(
                        dryVan = profile?.equipment?.dryVan ?: false,
                        flatbed = profile?.equipment?.flatbed ?: false,
                        refrigerated = profile?.equipment?.refrigerated ?: false,
                        tanker = profile?.equipment?.tanker ?: false,
                        autoHauler = profile?.equipment?.autoHauler ?: false,
                        intermodal = profile?.equipment?.intermodal ?: false,
                        ltl = profile?.equipment?.ltl ?: false,
                        specialized = profile?.equipment?.specialized ?: false
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Params always carries all eight flags. If nothing was toggled yet and the profile has not
     * arrived, all eight are false.
     */
    fun updateStep() {
        val params = ProfileUseCase.UpdateEquipment.Params()

        // last() is read once, so every flag in this call comes from the same state snapshot.
        last().also { state ->
            params.dryVan = state.dryVan
            params.flatbed = state.flatbed
            params.refrigerated = state.refrigerated
            params.tanker = state.tanker
            params.autoHauler = state.autoHauler
            params.intermodal = state.intermodal
            params.ltl = state.ltl
            params.specialized = state.specialized
        }

        // Launched without waiting, so two quick toggles start two separate saves, each carrying
        // the snapshot taken when it was built.
        viewModelScope.launch {
            updateEquipment(params)
        }
    }

    // Each box change becomes the state and is saved at once.
    private fun check(change: State.() -> State) {
        // Must come before updateStep, which reads last(), so the sent params can reflect this
        // tick.
        setState(change)
        updateStep()
    }

    fun onDryVan(checked: Boolean) = check { copy(dryVan = checked) }
    fun onFlatbed(checked: Boolean) = check { copy(flatbed = checked) }
    fun onRefrigerated(checked: Boolean) = check { copy(refrigerated = checked) }
    fun onTanker(checked: Boolean) = check { copy(tanker = checked) }
    fun onAutoHauler(checked: Boolean) = check { copy(autoHauler = checked) }
    fun onIntermodal(checked: Boolean) = check { copy(intermodal = checked) }
    fun onLtl(checked: Boolean) = check { copy(ltl = checked) }
    fun onSpecialized(checked: Boolean) = check { copy(specialized = checked) }

    /**
     * The same eight names appear in Params and in the profile's equipment, and init and
     * updateStep copy them field by field.
     */
    data class State(
        val dryVan: Boolean,
        val flatbed: Boolean,
        val refrigerated: Boolean,
        val tanker: Boolean,
        val autoHauler: Boolean,
        val intermodal: Boolean,
        val ltl: Boolean,
        val specialized: Boolean
    ) : ViewModelState
}
