/*
 * Turns each non-null profile from observeProfile into four flags, each marking a profile section
 * that is still empty. While mapping a state, the mapper also writes profileFullyFilled, which is
 * true only when all four flags are false. The companion checks treat a checklist section as empty
 * when none of its flags is set.
 */
package trucker.feature.profile.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Profile
import trucker.feature.profile.domain.ProfileFinishUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ProfileFinishViewModel (
    private val observeProfile: ProfileUseCase.Observe,
    val goBack: DriverProfileUseCase.GoBack,
    val finish: ProfileFinishUseCase.Finish
) : StreamingViewModel<ProfileFinishViewModel.State>() {

    /**
     * Written only inside the map, so it stays false until a non-null profile has been mapped, and
     * it changes only while states are being collected.
     */
    var profileFullyFilled: Boolean = false

    override fun createStates(): Flow<State> {
        return observeProfile(Unit)
            .filterNotNull()
            .map { profile ->
                State(
                    driverTypeNotFilled = profile.driverType.type == DriverTypes.EMPTY,
                    experienceNotFilled = !profile.experience.isFilled(),
                    endorsementNotFilled = isNotFilled(profile.endorsement),
                    equipmentNotFilled = isNotFilled(profile.equipment)
                ).also { state ->
                    profileFullyFilled = !state.driverTypeNotFilled && !state.experienceNotFilled &&
                        !state.endorsementNotFilled && !state.equipmentNotFilled
                }
            }
    }

    data class State(
        val driverTypeNotFilled: Boolean,
        val experienceNotFilled: Boolean,
        val endorsementNotFilled: Boolean,
        val equipmentNotFilled: Boolean
    ) : ViewModelState

    companion object {
        @JvmStatic
        fun isNotFilled(equipment: Profile.Equipment): Boolean {
            // Any single true flag counts as filled. For example, only ltl true gives false here.
            with(equipment) { return !dryVan && !flatbed && !refrigerated && !tanker && !autoHauler && !intermodal && !ltl && !specialized }
        }

        @JvmStatic
        fun isNotFilled(endorsement: Profile.Endorsement): Boolean {
            // Returns true only when all six endorsement flags are false. With just passenger set,
            // it returns false.
            with(endorsement) { return !doubleTrailers && !passenger && !tankVehicles && !hazardousMaterials && !tankerHazmat && !transportationWorker }
        }
    }
}
