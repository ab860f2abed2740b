/*
 * Drives the job-apply profile form, holding its answers in a reducing State. Init keeps userId in
 * step with the observed profile, loads whether licenses are shown, and logs that the form opened.
 * applyForJob launches applyJobProfile, which reads one State snapshot, builds a JobApplyIntent,
 * stores the SMS opt-in if chosen, applies, and writes licenses and experience back to the
 * profile. A failed apply emits an error string resource on errorEvents.
 */
package trucker.feature.job.offer.presentation

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.profile.data.ProfileRepositoryImpl
import trucker.common.profile.data.ProfileRepositoryImpl.FirebaseProfileModel
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.common.sms.optin.domain.SmsOptInUseCase
import com.truckersreport.hammer.R
import trucker.common.job.offer.model.JobApplyIntent
import trucker.feature.job.offer.domain.JobApplyUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class JobProfileViewModel(
    private val updateExperience: ProfileUseCase.UpdateExperience,
    private val updateLicense: ProfileUseCase.UpdateLicense,
    private val close: JobApplyUseCase.Close,
    private val applyJob: JobApplyUseCase.Apply,
    val logSmsCheckedChanged: JobApplyUseCase.LogSmsCheckedChanged,
    private val loadSmsOptIn: SmsOptInUseCase.Load,
    private val storeSmsOptIn: SmsOptInUseCase.Store,
    observe: ProfileUseCase.Observe,
    open: JobApplyUseCase.LogJobApplyOpen,
    licenses: ProfileUseCase.ShowLicenses,
) : ReducingViewModel<JobProfileViewModel.State>(
    JobProfileViewModel.State("", "", true, false, listOf(), Experience.FIRST_MONTHS, null, null)
) {

    /**
     * Starts with empty ids, SMS opt-in shown but unchecked, no licenses, FIRST_MONTHS experience
     * and both visibility flags null.
     */
    data class State(
        val userId: String,
        val jobId: String,
        val showSmsOptIn : Boolean,
        val smsOption: Boolean,
        val licenses: List<License>,
        val experience: Experience,
        val showDriverType: Boolean?,
        val showLicenses: Boolean?
    ) : ViewModelState

    /**
     * Replay of one plus one buffer slot with DROP_OLDEST means tryEmit never fails, and a
     * collector that subscribes late still receives the latest error.
     */
    val errorEvents = MutableSharedFlow<Int>(1, 1, BufferOverflow.DROP_OLDEST)

    init {
        // A null profile maps to an empty userId rather than skipping the update.
        observe(Unit)
            .map { profile -> profile?.userId.orEmpty() }
            .onEach { userId -> setState { copy(userId = userId) } }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            val showLicenses = licenses(Unit)
            setState { copy(showLicenses = showLicenses) }
        }
        // Runs once per view model, so the open event is logged once per instance.
        viewModelScope.launch { open() }
    }

    fun close() = close.invoke(Unit)

    fun applyForJob() {
        viewModelScope.launch { applyJobProfile() }
    }

    /** Applies with the form's answers (the job comes from the stored apply info), then saves them to the profile. */
    internal suspend fun applyJobProfile() {
    val userProfile = last()
    // A user who already opted in is not asked for the stored choice again
    val smsOptIn = if (userProfile.smsOption) true else loadSmsOptIn()
    val intent = JobApplyIntent(
        userProfile.userId,
        "",
        smsOptIn,
        userProfile.experience.representation,
        userProfile.licenses
    )
    if (userProfile.smsOption) {
        storeSmsOptIn(Unit)
    }
    // The profile is written back whether or not the apply succeeded.
    val applied = applyJob(intent)
    updateUserProfile(userProfile)
    if (!applied) {
        errorEvents.tryEmit(R.string.job_applying_error)
    }
    }

    suspend fun updateUserProfile(state: State) {
        val license = state.licenses
        // The cast throws ClassCastException if the use case holds a different repository type.
        val profileRepository = updateLicense.repository as ProfileRepositoryImpl
        // Licenses become three flags, so [CDL_A, CDL_C] is written as License(true, false, true).
        // The returned Task is not awaited; its outcome is only logged, and the experience update
        // below runs without waiting for it.
        profileRepository.profilesCollection()
            .update(
                "license", FirebaseProfileModel.License(
                    license.contains(License.CDL_A),
                    license.contains(License.CDL_B),
                    license.contains(License.CDL_C)
                )
            )
            .addOnSuccessListener {
                Log.d("felfodfesdodfdsdf", "OK")
            }.addOnFailureListener {
                Log.d("felfodfesdodfdsdf", "FAIL")
            }
        updateExperience(Profile.DriverExperience(state.experience))
    }
}
