/*
 * Turns the observed profile into four display strings for the driver's profile screen and passes
 * back and step taps on to navigation. createStates drops null profiles, and each remaining
 * profile becomes one State built by the companion formatters. Creating the view model logs one
 * profile-open event per instance, whether or not states are ever collected.
 */
package trucker.feature.profile.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import trucker.app.device.Navigation
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Experience
import trucker.common.profile.model.Profile
import trucker.common.profile.model.ProfileStep
import trucker.feature.profile.domain.ProfileLoggerUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/** The driver's own profile: one line per wizard step; a tap opens the wizard at that step. */
class DriversProfileViewModel(
    private val observe: ProfileUseCase.Observe,
    private val goToProfile: DriverProfileUseCase.GoToProfile,
    private val goBack: DriverProfileUseCase.GoBack,
    logProfileOpen: ProfileLoggerUseCase.LogProfileOpen,
) : StreamingViewModel<DriversProfileViewModel.State>() {

    data class State(
        val driverType: String,
        val experienceText: String,
        val equipmentText: String,
        val endorsementText: String,
    ) : ViewModelState

    init {
        logProfileOpen.invoke(Unit)
    }

    /**
     * Null emissions are skipped, so the screen keeps its last state until a profile arrives. A
     * driver type named "EMPTY" shows as "", and underscores become spaces, so a name "A_B" shows
     * as "A B".
     */
    override fun createStates(): Flow<State> = observe(Unit).filterNotNull().map { profile ->
        State(
            driverType = profile.driverType.type.name.takeIf { it != "EMPTY" }?.replace('_', ' ').orEmpty(),
            experienceText = experienceText(profile.experience.experience),
            equipmentText = equipmentText(profile.equipment),
            endorsementText = endorsementText(profile.endorsement),
        )
    }

    fun onBack() {
        goBack(Unit)
    }

    /** Null opens the whole wizard; a step opens that step alone. */
    fun onProfile(step: ProfileStep?) {
        val navigation = goToProfile.navigation
        // A non-null step goes straight to that step only when the navigation is a Navigation.
        // Otherwise, and always for null, goToProfile runs, so a step tap can fall back to the
        // whole wizard.
        if (step != null && navigation is Navigation) navigation.navigateTo(step) else goToProfile(Unit)
    }

    companion object {
        /**
         * EMPTY maps to an empty string, so an unset experience shows nothing on its line.
         */
        fun experienceText(experience: Experience): String = when (experience) {
            Experience.NONE -> "No experience"
            Experience.FIRST_MONTHS -> "Less than 6 months"
            Experience.SECOND_MONTHS -> "6 to 12 months"
            Experience.FIRST_YEAR -> "1 to 2 years"
            Experience.SECOND_YEAR -> "More than 2 years"
            Experience.EMPTY -> ""
        }

        /**
         * Labels follow this fixed order, not the order they were chosen in. With dryVan and ltl
         * set the text is "Dry van, LTL", and with none set it is "".
         */
        fun equipmentText(e: Profile.Equipment): String = listOfNotNull(
            "Dry van".takeIf { e.dryVan }, "Flatbed".takeIf { e.flatbed }, "Refrigerated".takeIf { e.refrigerated },
            "Tanker".takeIf { e.tanker }, "Auto hauler".takeIf { e.autoHauler }, "Intermodal".takeIf { e.intermodal },
            "LTL".takeIf { e.ltl }, "Specialized".takeIf { e.specialized },
        ).joinToString(", ")

        /**
         * Endorsements use the same scheme, so passenger and tankerHazmat together give
         * "Passenger, Tanker/hazmat".
         */
        fun endorsementText(e: Profile.Endorsement): String = listOfNotNull(
            "Double/triple trailers".takeIf { e.doubleTrailers }, "Passenger".takeIf { e.passenger },
            "Tank vehicles".takeIf { e.tankVehicles }, "Hazardous materials".takeIf { e.hazardousMaterials },
            "Tanker/hazmat".takeIf { e.tankerHazmat }, "Transportation worker".takeIf { e.transportationWorker },
        ).joinToString(", ")
    }
}
