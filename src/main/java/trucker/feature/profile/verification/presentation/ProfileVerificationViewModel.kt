/*
 * Drives the profile verification screen, keeping the driver's type, licenses, experience and SMS
 * choice in State. Each answer change re-checks whether the continue button is enabled and whether
 * the profile counts as good. The first good profile triggers analytics once, and opens a job
 * intent screen unless a pending verification is stored. Pressing the button sends the answers,
 * logs analytics and opens the start-using dialog, or emits UserNotAuthorized when no user is
 * signed in.
 */
package trucker.feature.profile.verification.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.model.JobIntentScreen
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase
import trucker.feature.profile.verification.model.ProfileVerificationEvent
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

internal class ProfileVerificationViewModel(
    private val navigateToStartUsingDialog: ProfileVerificationUseCase.NavigateToStartUsingDialog,
    private val exitApp: ProfileVerificationUseCase.ExitApp,
    private val sendProfile: ProfileVerificationUseCase.SendProfile,
    private val sendAnalyticData: AnalyticUseCase.SendAnalyticData,
    private val storePendingConfirm: PendingVerificationUseCase.Store,
    private val openJobIntent: JobIntentUseCase.Open,
    private val storeSmsOptIn: SmsOptInUseCase.Store,
    private val logAnalyticEvent: ProfileVerificationUseCase.LogEvent,
    private val isUserUidNull: ProfileUseCase.CheckUserUid,
    header: ProfileVerificationUseCase.Header,
    type: ProfileUseCase.ShowDriverType,
    licenses: ProfileUseCase.ShowLicenses,
) : ReducingViewModel<ProfileVerificationViewModel.State>(
    ProfileVerificationViewModel.State(
        title = Text.Resource(R.string.verification_profile_title, emptyList()),
        description1 = Text.Resource(R.string.verification_profile_description_1, emptyList()),
        description2 = Text.Resource(R.string.verification_profile_description_2, emptyList()),
        smsOption = false,
        licenses = emptyList(),
        experience = Experience.EMPTY,
        driverType = DriverTypes.EMPTY,
        buttonEnabled = false,
        showDriverType = null,
        showLicenses = null,
    )
) {

    /**
     * Driver types that, with a CDL A license, mark the profile as good in checkButtonEnable;
     * types in neither set, such as EMPTY, count as neither good nor bad.
     */
    private val goodDriverProfiles = setOf(
        DriverTypes.COMPANY_DRIVER,
        DriverTypes.LEASE_OPERATOR,
        DriverTypes.OWNER_OPERATOR,
        DriverTypes.INDEPENDENT_OPERATOR,
    )
    /**
     * Driver types logged as BadProfile when the button is pressed.
     */
    private val badDriverProfiles = setOf(
        DriverTypes.FLEET_MANAGER,
        DriverTypes.OTHER,
    )

    /**
     * One replayed value plus one buffer slot with DROP_OLDEST means tryEmit never suspends or
     * fails, and a collector that subscribes late still receives the latest event.
     */
    val events = MutableSharedFlow<Event>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Set to true by checkButtonEnable and never set back to false here, so the pipeline built in
     * init reacts at most once.
     */
    val goodProfile = MutableStateFlow(false)

    init {
        // Replaces the placeholder texts with the header use case's values and resolves which
        // questions are shown; until this runs, showDriverType and showLicenses are null.
        with(header(Unit)) {
            states.update {
                it.copy(
                    title = title,
                    description1 = description1,
                    description2 = description2,
                    showDriverType = type(Unit),
                    showLicenses = licenses(Unit),
                )
            }
        }
        logAnalyticEvent(ProfileVerificationEvent.Open)

        // Reacts once, the first time the profile is recognized as good
        goodProfile
            .filter { it }
            .take(1)
            .dropWhile {
                // The lambda only ever sees the single true value let through by take(1). When no
                // pending verification is stored, GoodProfile is logged and the job intent screen
                // opens, while sendAnalyticData runs in either case.
                val alarm = !storePendingConfirm.get()
                if (alarm) {
                    logAnalyticEvent(ProfileVerificationEvent.GoodProfile)
                    openJobIntent(JobIntentScreen.PROFILE)
                }
                sendAnalyticData()
                return@dropWhile alarm
            }.launchIn(viewModelScope)
    }

    fun checkButtonEnable() {
        with(last()) {
            // A driver type is required only when that question is shown. With showDriverType null
            // or false the button is enabled even at EMPTY; with true it stays off until a type is
            // picked.
            val enabled = driverType != DriverTypes.EMPTY || showDriverType != true
            // State is updated only when the flag actually changes.
            if (buttonEnabled != enabled) states.update { it.copy(buttonEnabled = enabled) }
            // Example: licenses [CDL_A] with OWNER_OPERATOR set goodProfile, while CDL_A with
            // FLEET_MANAGER, or OWNER_OPERATOR without CDL_A, does not.
            if (licenses.contains(License.CDL_A) && goodDriverProfiles.contains(driverType))
                goodProfile.value = true
        }
    }

    /**
     * Without a signed-in user only UserNotAuthorized is sent. Otherwise the button is disabled, the
     * answers are stored (SMS opt-in only when agreed), Continue is logged and the "start using"
     * dialog opens.
     */
    fun actionButtonPressed() {
        if (isUserUidNull(Unit)) {
            events.tryEmit(Event.UserNotAuthorized)
            return
        }
        // Snapshot taken before the button is disabled, so the coroutine sends the answers as they
        // were at press time even if they change meanwhile.
        val state = last()
        states.update { it.copy(buttonEnabled = false) }
        viewModelScope.launch {
            sendProfile(
                ProfileVerificationUseCase.SendProfile.Profile(
                    Profile.DriverType(state.driverType),
                    Profile.DriverLicenses(state.licenses),
                    Profile.DriverExperience(state.experience),
                )
            )
            if (state.smsOption) storeSmsOptIn(Unit)
            logAnalyticEvent(ProfileVerificationEvent.Continue(state.smsOption))
            // A profile that can't drive under CDL A for a carrier is logged as bad.
            if (state.driverType in badDriverProfiles) logAnalyticEvent(ProfileVerificationEvent.BadProfile)
            // Runs only after the preceding calls in this coroutine, so the dialog opens after the
            // profile send has returned.
            navigateToStartUsingDialog(Unit)
        }
    }

    fun exitApp() {
        exitApp(Unit)
    }

    /**
     * Each changer below updates one field and then re-runs checkButtonEnable, which is also where
     * the good-profile check happens.
     */
    fun changeExperience(experience: Experience) {
        states.update { it.copy(experience = experience) }
        checkButtonEnable()
    }

    fun changeDriveType(type: DriverTypes) {
        states.update { it.copy(driverType = type) }
        checkButtonEnable()
    }

    fun changeLicenses(licenses: List<License>) {
        states.update { it.copy(licenses = licenses) }
        checkButtonEnable()
    }

    /**
     * Only the state and the analytics log change here. The opt-in itself is stored on button
     * press, and the button state isn't re-checked.
     */
    fun agreeToReceiveSms(agreed: Boolean) {
        states.update { it.copy(smsOption = agreed) }
        logAnalyticEvent(ProfileVerificationEvent.SmsOption(agreed))
    }

    /**
     * Everything the screen renders; the three Text fields start as string resources and are
     * replaced in init.
     */
    data class State(
        val title: Text,
        val description1: Text,
        val description2: Text,
        val smsOption: Boolean,
        val licenses: List<License>,
        val experience: Experience,
        val driverType: DriverTypes,
        val buttonEnabled: Boolean,
        val showDriverType: Boolean?,
        val showLicenses: Boolean?,
    ) : ViewModelState

    /**
     * One-off signals for the UI, delivered through events rather than held in State.
     */
    sealed interface Event {
        data object UserNotAuthorized : Event
    }
}
