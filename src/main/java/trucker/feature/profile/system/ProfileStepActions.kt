/*
 * Extension functions that store the single-choice profile steps. Each experience handler first
 * writes the choice into the state and then launches send, which reads the latest state back and
 * stores it. The state write must therefore come before the launch.
 */
package trucker.feature.profile.system

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.profile.model.Experience
import trucker.common.profile.model.Profile
import trucker.feature.profile.presentation.ProfileDriverTypeViewModel
import trucker.feature.profile.presentation.ProfileExperienceViewModel

// Events of the single-choice profile steps: the choice already stands in the state and is stored.
internal suspend fun ProfileDriverTypeViewModel.send(event: ProfileDriverTypeViewModel.Event) {
    // The event is ignored. The driver type stored is whatever the latest state holds.
    updateDriverType(Profile.DriverType(last().driverType))
}

internal suspend fun ProfileExperienceViewModel.send(event: ProfileExperienceViewModel.Event) {
    updateExperience(Profile.DriverExperience(last().experience))
}

private fun ProfileExperienceViewModel.choose(experience: Experience) {
    reduce(ProfileExperienceViewModel.State(experience))
    // Because this is launched in viewModelScope, storing finishes after choose returns and is
    // cancelled if the view model is cleared first.
    viewModelScope.launch { send(ProfileExperienceViewModel.Event.OnPositiveClick) }
}

internal fun ProfileExperienceViewModel.onNone() = choose(Experience.NONE)
internal fun ProfileExperienceViewModel.onFirstMonths() = choose(Experience.FIRST_MONTHS)
internal fun ProfileExperienceViewModel.onSecondMonths() = choose(Experience.SECOND_MONTHS)
internal fun ProfileExperienceViewModel.onFirstYears() = choose(Experience.FIRST_YEAR)
internal fun ProfileExperienceViewModel.onSecondYears() = choose(Experience.SECOND_YEAR)
