/*
 * Drives the job-intent profile screen. It starts from a state with empty texts, the SMS opt-in
 * shown, no licenses and Experience.FIRST_MONTHS. On creation it keeps that state in step with the
 * observed profile and job intent, asks once whether licenses should be shown, and logs the screen
 * opening. When the user finishes, doLanding runs three steps in one coroutine: it stores the SMS
 * opt-in if chosen, then writes licenses and experience to the profile, and then sends analytics
 * data.
 */
package trucker.feature.job.intent.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.profile.data.ProfileRepositoryImpl
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.offer.domain.JobApplyUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class JobIntentProfileViewModel(
    private val sendAnalyticData: AnalyticUseCase.SendAnalyticData,
    private val updateExperience: ProfileUseCase.UpdateExperience,
    private val updateLicense: ProfileUseCase.UpdateLicense,
    val logSmsCheckedChanged: JobApplyUseCase.LogSmsCheckedChanged,
    private val loadSmsOptIn: SmsOptInUseCase.Load,
    private val storeSmsOptIn: SmsOptInUseCase.Store,
    val goBack: JobIntentUseCase.GoBack,
    observe: ProfileUseCase.Observe,
    observeJobIntent: JobIntentUseCase.Observe,
    logJobApplyOpen: JobApplyUseCase.LogJobApplyOpen,
    showLicenses: ProfileUseCase.ShowLicenses,
) : ReducingViewModel<JobIntentProfileViewModel.State>(
    JobIntentProfileViewModel.State("", "", "", true, false, listOf(), Experience.FIRST_MONTHS)
) {
    /**
     * showLicenses stays null until the ShowLicenses use case answers in init; the other fields
     * are filled from the profile, the job intent and the stored SMS opt-in.
     */
    data class State(
        val title: String,
        val description1: String,
        val description2: String,
        val showSmsOptIn: Boolean,
        val smsOption: Boolean,
        val licenses: List<License>,
        val experience: Experience,
        val showDriverType: Boolean? = null,
        val showLicenses: Boolean? = null,
    ) : ViewModelState

    init {
        // Profile and job intent are combined into the screen state
        observe(Unit)
            .map { profileMap -> profileMap }
            .combine(observeJobIntent(Unit)) { profile, jobIntent ->
                val smsOptIn = loadSmsOptIn.invoke()
                setState {
                    // Missing job-intent texts become empty strings, and a null profile gives an
                    // empty license list. A null experience keeps the state's current value, which
                    // is FIRST_MONTHS before any profile arrives.
                    copy(
                        title = jobIntent?.profileTitle.orEmpty(),
                        description1 = jobIntent?.profileSubtitle.orEmpty(),
                        description2 = jobIntent?.profileDescription.orEmpty(),
                        licenses = profile?.licenses?.licenses.orEmpty(),
                        experience = profile?.experience?.experience ?: experience,
                        showSmsOptIn = !smsOptIn
                    )
                }
            }.launchIn(viewModelScope)

        // This runs in its own coroutine, so it can finish before or after the combined update;
        // copy keeps whatever fields that update set.
        viewModelScope.launch {
            val licensesVisible = showLicenses(Unit)
            setState { copy(showLicenses = licensesVisible) }
        }

        viewModelScope.launch {
            logJobApplyOpen(Unit)
        }
    }

    suspend fun updateUserProfile(
        state: State
    ) {
        // Each license becomes one boolean, in the order CDL_A, CDL_B, CDL_C; for example,
        // licenses [CDL_A, CDL_C] are written as (true, false, true).
        with(state) {
            (updateLicense.repository as ProfileRepositoryImpl).profilesCollection()
                .update("license", ProfileRepositoryImpl.FirebaseProfileModel.License(licenses.contains(License.CDL_A), licenses.contains(License.CDL_B), licenses.contains(License.CDL_C)))
                .addOnSuccessListener { }
                .addOnFailureListener { }
            // Experience is saved through the use case, wrapped in Profile.DriverExperience.
            updateExperience(Profile.DriverExperience(experience))
        }
    }

    /** Saves the answers to the profile (and the SMS opt-in when chosen) and writes the analytics user. */
    fun doLanding(state: State) {
        // The steps run in order within one coroutine, so analytics are sent only after
        // updateUserProfile returns.
        viewModelScope.launch {
            if (state.smsOption) storeSmsOptIn(Unit)
            updateUserProfile(state)
            sendAnalyticData()
        }
    }
}
