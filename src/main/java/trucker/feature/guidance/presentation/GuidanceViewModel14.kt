/*
 * Top-level suspend helpers that each take a flag and a view model, use case or controller holder,
 * then reach into its repository or controller to store the flag or play a sound. Most are one
 * step, but a few add a rule. Hiding fuel stations also empties the brand list. Closing the
 * cache-mode warning follows its store. Two Boolean checks query only when enabled.
 * runProfileVerification runs a fixed sequence: auth check, analytics, state snapshot, bad-profile
 * flag, profile submission, pending flag reset, optional SMS opt-in, then navigation. The helpers
 * share no state of their own; everything lives in the objects passed in.
 */
package trucker.feature.guidance.presentation

import trucker.common.feedback.data.RouteFeedbackAcceptedRepositoryImpl
import trucker.common.hud.data.FuelBrandsRepositoryImpl
import trucker.common.hud.data.ShowFuelStationsRepositoryImpl
import trucker.common.hud.domain.HudUseCase
import trucker.common.maps.data.ShowRestrictionLineRepositoryImpl
import trucker.common.offline.data.RouteCacheModeRepositoryImpl
import trucker.common.profile.data.PendingVerificationRepositoryImpl
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.common.unit.data.TimeFormatRepositoryImpl
import trucker.common.unit.model.TimeFormat
import trucker.feature.debug.data.UsageStatsRepositoryImpl
import trucker.feature.debug.presentation.UsageStatsViewModel
import trucker.feature.guidance.device.WeighStationChimeControllerImpl
import trucker.feature.guidance.domain.WeighStationUseCase
import trucker.feature.job.intent.model.JobIntentScreen
import trucker.feature.map.settings.presentation.VehicleRestrictionViewModel
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase
import trucker.feature.profile.verification.model.ProfileVerificationEvent
import trucker.feature.profile.verification.presentation.ProfileVerificationViewModel
import trucker.feature.region.presentation.UnitSettingsViewModel
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.presentation.RouteCacheModeWarningViewModel
import trucker.feature.route.warnings.data.ShowRouteWarningsRepositoryImpl
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel
import trucker.feature.speed.device.SpeedWarningControllerImpl
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.voice.domain.VoiceDataPromptUseCase

// Plays the speed warning only when enabled
suspend fun enableSpeedWarning(
    enabled: Boolean,
    warning: SpeedWarningUseCase.PlayWarning
) { if (enabled) (warning.speedWarningController as SpeedWarningControllerImpl).playWarning() }

// Updates HUD settings; hiding fuel stations also clears the selected fuel brands
suspend fun updateHudSettings(
    enabled: Boolean,
    set: HudUseCase.UpdateSettings
) {
    (set.showFuelStationsRepository as ShowFuelStationsRepositoryImpl).store(enabled)
    // Runs after the show flag is stored. Turning fuel stations off leaves an empty brand list,
    // while turning them on keeps whatever brands were stored before.
    if (!enabled) (set.fuelBrandsRepository as FuelBrandsRepositoryImpl).store(emptyList())
}

// Stores usage stats
suspend fun storeUsageStats(
    enabled: Boolean,
    model: UsageStatsViewModel
) { (model.store.repository as UsageStatsRepositoryImpl).store(enabled) }

// Plays weigh station chime
suspend fun playChimeIf(
    enabled: Boolean,
    chime: WeighStationUseCase.PlayChime
) { if (enabled) (chime.chimeController as WeighStationChimeControllerImpl).playChime() }

// Stores route feedback
suspend fun storeRouteFeedback(
    enabled: Boolean,
    model: RouteFeedbackViewModel
) { (model.storeRouteFeedbackDoNotAsk.repository as RouteFeedbackAcceptedRepositoryImpl).store(enabled) }

// Stores restriction line
suspend fun storeRestrictionLine(
    enabled: Boolean,
    model: VehicleRestrictionViewModel
) { (model.storeShowRestrictionLine.repository as ShowRestrictionLineRepositoryImpl).store(enabled) }

// Submits profile verification
suspend fun runProfileVerification(
    model: ProfileVerificationViewModel
) {

    // The logger is read once and reused for the Continue event and the possible BadProfile event
    // below.
    val logAnalyticEvent = model.logAnalyticEvent
    if (model.isUserUidNull()) {
        // With no user UID the function emits UserNotAuthorized and returns before any analytics,
        // profile submission or navigation happens.
        model.events.tryEmit(ProfileVerificationViewModel.Event.UserNotAuthorized)
        return
    }
    model.sendAnalyticData()

    // All four values come from one state snapshot, so the logged events and the sent profile
    // describe the same answers.
    val state = model.last()
    val sms = state.smsOption
    val experience = state.experience
    val driverType = state.driverType
    val license = state.licenses

    logAnalyticEvent.logAnalyticEvent(ProfileVerificationEvent.Continue(sms))

    // CDL B/C holders, unwanted driver types and drivers without experience are flagged
    if (license
            .intersect(setOf(License.CDL_B, License.CDL_C))
            .isNotEmpty()
        || driverType in model.badDriverProfiles || experience == Experience.NONE) {
        // Any single condition is enough. For example, a license set containing CDL_B intersects
        // to a non-empty set, so BadProfile is logged even when experience is not NONE. Flagging
        // only adds this event; the profile is still sent below.
        logAnalyticEvent.logAnalyticEvent(ProfileVerificationEvent.BadProfile)
    }

    // The profile is sent whether or not it was flagged, and the pending-verification flag is
    // stored as false only after sending.
    model.sendProfile(
        ProfileVerificationUseCase.SendProfile.Profile(
            Profile.DriverType(driverType),
            Profile.DriverLicenses(license),
            Profile.DriverExperience(experience)
        )
    )
    (model.storePendingConfirm.repository as PendingVerificationRepositoryImpl).store(false)

    // The SMS opt-in is stored only when the snapshot's SMS option was chosen.
    if (sms)
        model.storeSmsOptIn(Unit)

    // openJobIntent returns whether the PROFILE job intent was consumed; the start-using dialog is
    // opened only as the fallback when it returns false.
    val consumed = model.openJobIntent(JobIntentScreen.PROFILE)
    if (!consumed)
        model.navigateToStartUsingDialog()
}

// Stores time format
suspend fun updateTimeFormat(
    enabled: Boolean,
    set: UnitSettingsViewModel
) {
    (set.storeTimeFormat.repository as TimeFormatRepositoryImpl)
        .store(if (enabled) TimeFormat.ISO else TimeFormat.AMPM)
}

// Checks promo profile
suspend fun checkPromo(
    enabled: Boolean,
    useCase: SelectedRouteUseCase.ObserveUpcomingPoi
): Boolean {
    // Returns true only when enabled is true and checkProfileForPromo returns true. With enabled
    // false, the check is never called and the result is false.
    if (enabled) {
        val promo = useCase.checkProfileForPromo()
        if (promo)
            return true
    }
    return false
}

// Stores route cache mode and closes the warning
suspend fun storeRouteCacheModeWarning(
    enabled: Boolean,
    model: RouteCacheModeWarningViewModel
) {
    (model.storeRouteCacheMode.repository as RouteCacheModeRepositoryImpl).store(enabled)
    // The warning closes after the mode is stored, for either value of enabled.
    model.closeRouteCacheModeWarning()
}

// Stores route warnings
suspend fun storeRouteWarnings(
    enabled: Boolean,
    model: RouteWarningsViewModel
) { (model.storeShow.repository as ShowRouteWarningsRepositoryImpl).store(enabled) }

// Checks voice data prompt
suspend fun promptVoiceData(
    enabled: Boolean,
    observer: VoiceDataPromptUseCase.Observe
): Boolean {
    // Same pattern as checkPromo: promptAllowed is queried only when enabled, and the result is
    // true only if both are true.
    if (enabled) {
        val promo = observer.promptAllowed()
        if (promo)
            return true
    }
    return false
}
