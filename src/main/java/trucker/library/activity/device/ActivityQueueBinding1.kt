/*
 * Top-level helpers that route activity lifecycle events into an ActivityQueue, write new values
 * into view models' `states` flows with `update`, and render view-model State objects onto
 * fragment views. Lifecycle handlers keep `queue.currentActivity` in step with start and stop, and
 * they call `processQueue` after the activity changes or after new work is added. Render functions
 * copy State fields onto views and never read the views back. `updateTutorial` also writes
 * `messageWasShown` into its own view model, so the Play Services message appears at most once
 * after it has been shown.
 */
package trucker.library.activity.device

import android.app.Activity
import android.media.AudioManager
import android.view.View
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import trucker.common.permission.model.Permission
import trucker.feature.speed.presentation.GovernedSpeedViewModel
import trucker.feature.speed.presentation.SpeedViewModel.State as SpeedState
import trucker.feature.speed.system.SpeedFragment
import trucker.feature.truckspec.presentation.HazMatViewModel.State as HazMatState
import trucker.feature.truckspec.presentation.TruckEditPresetViewModel.State as TruckEditPresetState
import trucker.feature.truckspec.presentation.TruckSettingsViewModel.State as TruckSettingsState
import trucker.feature.truckspec.presentation.TruckTypeViewModel.State as TruckTypeState
import trucker.feature.truckspec.system.HazMatListAdapter
import trucker.feature.truckspec.system.HazMatListFragment
import trucker.feature.truckspec.system.TruckEditPresetFragment
import trucker.feature.truckspec.system.TruckSettingsFragment
import trucker.feature.truckspec.system.TruckTypeAdapter
import trucker.feature.truckspec.system.TruckTypeFragment
import trucker.feature.tutorial.presentation.TutorialViewModel.State as TutorialState
import trucker.feature.tutorial.system.TutorialFragment
import trucker.feature.tutorial.system.TutorialStepAdapter
import trucker.feature.use.location.presentation.UseLocationViewModel
import trucker.feature.use.location.presentation.UseLocationViewModel.State as UseLocationState
import trucker.feature.use.location.system.UseLocationFragment
import trucker.feature.voice.device.VolumeControllerImpl
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.feature.voice.presentation.AudioSettingsViewModel.State as AudioSettingsState
import trucker.feature.voice.system.AudioSettingsFragment
import trucker.feature.weigh.stations.model.WeighStation
import trucker.feature.weigh.stations.presentation.WeighStationGuidanceStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel.State as WeighStatusState
import trucker.feature.weigh.stations.system.WeighStationStatusFragment
import trucker.library.photo.device.PhotoSelectionControllerImpl
import trucker.library.photo.model.PhotoUpload
import trucker.library.text.model.Text

/**
 * Only start and stop change `currentActivity`. Start stores the activity and stop clears it;
 * every other event type is ignored here.
 */
internal fun handleActivityEvent(queue: ActivityQueue, event: ActivityEvent) {
    val currentActivity = queue.currentActivity
    when (event) {
        is ActivityEvent.ActivityStart -> {
            // If `get()` yields null, the event is dropped and `currentActivity` keeps its
            // previous value.
            val activity = event.activity.get() ?: return
            currentActivity.set(activity)
            // The activity is stored before the queue is processed, so queued work runs against
            // the activity that just started.
            queue.processQueue()
        }
        is ActivityEvent.ActivityStop -> {
            currentActivity.set(null)
        }
        else -> Unit
    }
}

/**
 * Replaces the whole state with `toState` and ignores the previous state. When `d` is null, the
 * value of `speedParser.parse(20)` is used instead.
 */
internal suspend fun handleSpeedParsed(model: GovernedSpeedViewModel, d: Double?) {
    model.states.update { model.toState(d ?: model.speedParser.parse(20).value) }
}

/**
 * Each badge is restyled only while it is visible. A hidden badge keeps its old background, colour
 * and text and only becomes GONE. A null `limit` or `measured` leaves the previous text in place.
 */
internal fun updateSpeedFragment(fragment: SpeedFragment, state: SpeedState) {
    val measured = state.measured
    val measuredVisible = state.measuredVisible
    val limit = state.limit
    val limitVisible = state.limitVisible
    val measuredOverLimit = state.measuredOverLimit
    fragment.apply {
        speedLimit.apply {
            if (limitVisible) {
                // Both the background and the text colour switch on `measuredOverLimit`, so an
                // over-limit reading changes the limit badge's look as well.
                setBackgroundResource(if (measuredOverLimit) R.drawable.bg_speed_limit_over else R.drawable.bg_speed_limit_normal)
                setTextColor(requireContext().getColor(if (measuredOverLimit) R.color.colorOnPrimary else R.color.white))
                limit?.also { speedLimit.text = it }
            }
            visibility = if (limitVisible) View.VISIBLE else View.GONE
        }
        speedActual.apply {
            if (measuredVisible) {
                setBackgroundResource(when {
                    // The actual-speed badge depends on whether the limit badge is shown. For
                    // example, with `limitVisible` true and `measuredOverLimit` false it gets
                    // `bg_speed_actual_normal_cut`, 8dp top padding and 24F text. With both false
                    // it gets `bg_speed_actual_normal`, 0 top padding and 28F text.
                    limitVisible -> if (measuredOverLimit) R.drawable.bg_speed_actual_over_cut else R.drawable.bg_speed_actual_normal_cut
                    else -> if (measuredOverLimit) R.drawable.bg_speed_actual_over else R.drawable.bg_speed_actual_normal
                })
                setPadding(paddingLeft, if (limitVisible) resources.dpToIntPx(8) else 0, paddingRight, paddingBottom)
                textSize = if (limitVisible) 24F else 28F
                measured?.also { speedActual.text = it }
            }
            visibility = if (measuredVisible) View.VISIBLE else View.GONE
        }
    }
}

/**
 * The list's adapter must be a `HazMatListAdapter`, otherwise the cast throws.
 */
internal fun submitHazMats(fragment: HazMatListFragment, state: HazMatState) = with(fragment) {
    (hazMatList.adapter as HazMatListAdapter).submitList(state.hazMats)
}

/**
 * Every render makes the form visible and rewrites all fields from state. Each dimension is split
 * into primary and secondary inputs, and both inputs show the same error text.
 */
internal fun updateTruckEditPreset(fragment: TruckEditPresetFragment, state: TruckEditPresetState) {
    val widthError = state.widthError
    val width = state.width
    val weightUnitLabel = state.weightUnitLabel
    val lengthError = state.lengthError
    val length = state.length
    val heightError = state.heightError
    val height = state.height
    fragment.apply {
        // `presetName` goes through `toInt()` and is used as a string resource id. When it is
        // null, the toolbar title stays unchanged.
        state.presetName?.also { toolbar.title = getString(it.toInt()) }
        form.visibility = View.VISIBLE
        numberOfTrailers.setTextId(state.numberOfTrailers.stringId)
        truckHeightPrimary.editText?.setTextString(height.primary)
        truckHeightPrimary.setErrorText(heightError)
        truckHeightPrimaryUnit.setTextId(state.dimensionPrimaryUnitLabel)
        truckHeightSecondary.editText?.setTextString(height.secondary)
        truckHeightSecondary.setErrorText(heightError)
        truckHeightSecondaryUnit.setTextId(state.dimensionSecondaryUnitLabel)
        truckLengthPrimary.editText?.setTextString(length.primary)
        truckLengthPrimary.setErrorText(lengthError)
        truckLengthPrimaryUnit.setTextId(state.dimensionPrimaryUnitLabel)
        truckLengthSecondary.editText?.setTextString(length.secondary)
        truckLengthSecondary.setErrorText(lengthError)
        truckLengthSecondaryUnit.setTextId(state.dimensionSecondaryUnitLabel)
        truckWidthPrimary.editText?.setTextString(width.primary)
        truckWidthPrimary.setErrorText(widthError)
        truckWidthPrimaryUnit.setTextId(state.dimensionPrimaryUnitLabel)
        truckWidthSecondary.editText?.setTextString(width.secondary)
        truckWidthSecondary.setErrorText(widthError)
        truckWidthSecondaryUnit.setTextId(state.dimensionSecondaryUnitLabel)
        grossWeight.editText?.setTextString(state.grossWeight)
        grossWeight.setErrorText(state.grossWeightError)
        grossWeightUnit.setTextId(weightUnitLabel)
        weightPerAxle.editText?.setTextString(state.weightPerAxle)
        weightPerAxle.setErrorText(state.weightPerAxleError)
        weightPerAxleUnit.setTextId(weightUnitLabel)
    }
}

/**
 * The governed-speed row is hidden completely when the feature is disabled, whatever
 * `governedSpeed` holds.
 */
internal fun updateTruckSettings(fragment: TruckSettingsFragment, state: TruckSettingsState) {
    fragment.apply {
        truckTypeCurrentValue.setTextText(state.truckType)
        hazMatCurrentValue.setTextText(state.hazMat)
        governedSpeed.visibility = if (state.governedSpeedEnabled) View.VISIBLE else View.GONE
        governedSpeedValue.setTextOrGone(state.governedSpeed)
    }
}

/**
 * The presets adapter must be a `TruckTypeAdapter`, otherwise the cast throws.
 */
internal fun submitTruckTypes(fragment: TruckTypeFragment, state: TruckTypeState) =
    (fragment.truckPresets.adapter as TruckTypeAdapter).submitList(state.list)

/**
 * Renders the intro/steps screen and, once per state, reports when Play Services is not available.
 */
internal fun updateTutorial(fragment: TutorialFragment, state: TutorialState) {
    val googleServicesAvailability = state.googleServicesAvailability
    val skipHighlighted = state.skipHighlighted
    val selected = state.selected
    // Maps an indicator index to a drawable. With `selected` = 2, only `stepIndicator3` gets
    // `indicator_selected`. A `selected` outside 0..3 leaves all four indicators at
    // `indicator_none`.
    fun Int.drawable() = if (this == selected) R.drawable.indicator_selected else R.drawable.indicator_none
    fragment.apply {
        introContainer.visibility = if (state.introVisible) View.VISIBLE else View.GONE
        stepsContainer.visibility = if (state.stepsVisible) View.VISIBLE else View.GONE
        previous.isEnabled = state.previousEnabled
        next.isEnabled = state.nextEnabled
        (steps.adapter as TutorialStepAdapter).apply {
            values = state.steps
            notifyDataSetChanged()
        }
        // `userInteraction` is passed as the second argument here and reset to false just below.
        // Only the first render after it is set passes true.
        steps.setCurrentItem(selected, userInteraction)
        stepIndicator1.setImageResource(0.drawable())
        stepIndicator2.setImageResource(1.drawable())
        stepIndicator3.setImageResource(2.drawable())
        stepIndicator4.setImageResource(3.drawable())
        stepsSkipNormal.visibility = if (skipHighlighted) View.GONE else View.VISIBLE
        stepsSkipHighlighted.visibility = if (skipHighlighted) View.VISIBLE else View.GONE

        userInteraction = false
        val isServicesAvailable = googleServicesAvailability.isServicesAvailable
        // All three skip buttons are enabled only when Play Services is available.
        introSkip.isEnabled = isServicesAvailable
        stepsSkipNormal.isEnabled = isServicesAvailable
        stepsSkipHighlighted.isEnabled = isServicesAvailable

        // Once `messageWasShown` is true, this block is skipped. If the fragment has no activity,
        // `return@apply` leaves before the flag is set, so a later render tries again. A SUCCESS
        // result never sets the flag, so the check repeats on each render without showing
        // anything.
        if (!state.messageWasShown) {
            val resultCode = googleServicesAvailability.resultCode
            val activity = fragment.activity ?: return@apply
            if (resultCode != ConnectionResult.SUCCESS) {
                // User-resolvable errors get the Play Services dialog, everything else a toast.
                when (resultCode) {
                    // `getErrorDialog` can return null. Because `?.show()` yields Unit whenever a
                    // dialog exists, the elvis toast runs only when no dialog was created.
                    ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                    ConnectionResult.SERVICE_DISABLED,
                    ConnectionResult.SERVICE_INVALID -> GoogleApiAvailability.getInstance()
                        .getErrorDialog(activity, resultCode, 2040, null)
                        ?.show()
                        ?: Toast.makeText(activity, R.string.google_play_services_not_supported, Toast.LENGTH_LONG).show()
                    else -> Toast.makeText(activity, R.string.google_play_services_not_supported, Toast.LENGTH_LONG).show()
                }
                // The flag is written into the view model's state, so later renders pass the check
                // above and skip the message.
                fragment.viewModel.states.update { it.copy(messageWasShown = true) }
            }
        }
    }
}

/**
 * Checks in a fixed priority order: LOCATION or COARSE_LOCATION first, then FINE_LOCATION, then
 * BACKGROUND_LOCATION. For example, a list with FINE_LOCATION and BACKGROUND_LOCATION gets the
 * precise-location texts. A list with none of these, including an empty list, leaves the state
 * unchanged.
 */
internal fun updateUseLocation(viewModel: UseLocationViewModel, list: List<Permission>) {
    val (title, description) = when {
        list.contains(Permission.LOCATION) || list.contains(Permission.COARSE_LOCATION) ->
            R.string.use_your_location_title to R.string.use_your_location_description
        list.contains(Permission.FINE_LOCATION) ->
            R.string.use_precise_location_title to R.string.use_precise_location_description
        list.contains(Permission.BACKGROUND_LOCATION) ->
            R.string.use_background_location_title to R.string.use_background_location_description
        else -> return
    }
    // Only `title` and `description` are replaced. Both are resource texts with no format
    // arguments.
    viewModel.states.update {
        it.copy(
            title = Text.Resource(title, emptyList()),
            description = Text.Resource(description, emptyList())
        )
    }
}

/**
 * Copies the title and description texts onto their views.
 */
internal fun updateUseLocationFragment(fragment: UseLocationFragment, state: UseLocationState) {
    fragment.apply {
        title.setTextText(state.title)
        description.setTextText(state.description)
    }
}

/**
 * On each resume it queues a callback that points the activity's hardware volume keys at
 * `STREAM_MUSIC`, then processes the queue so the callback can run against the current activity.
 */
internal fun handleVolumeActivityEvent(controller: VolumeControllerImpl, event: ActivityEvent) {
    when (event) {
        is ActivityEvent.ActivityResume -> {
            val activityQueue = controller.activityQueue
            activityQueue.queue.add { activity: Activity ->
                activity.volumeControlStream = AudioManager.STREAM_MUSIC
            }
            activityQueue.processQueue()
        }
        else -> Unit
    }
}

/**
 * Logs the voice input string through the controller's `logD`.
 */
@Suppress("FunctionName") internal fun logVoiceInput(controller: VoiceInputControllerImpl, s: String) = controller.logD("Voice input = $s")

/**
 * Mirrors every audio setting from state onto its control. The trailing `Unit` makes the `run`
 * block, and so the function, return Unit.
 */
internal fun updateAudioSettings(fragment: AudioSettingsFragment, state: AudioSettingsState) = fragment.run {
    guidanceOff.isChecked = state.guidanceOff
    guidanceWarning.isChecked = state.guidanceWarning
    guidanceAll.isChecked = state.guidanceAll
    speedLimitOff.isChecked = state.speedLimitOff
    speedLimitOver.isChecked = state.speedLimitOver
    // The label is rebuilt on every render with `speedLimitOverValue` as the format argument, so
    // it tracks the configured threshold.
    speedLimitOver.text = getString(R.string.speed_warnings_over_limit_dynamic, state.speedLimitOverValue)
    speedLimitAt.isChecked = state.speedLimitAt
    weighStationOn.isChecked = state.weighStationChimeOn
    weighStationOff.isChecked = state.weighStationChimeOff
    voiceEnMale.isChecked = state.voiceEnMale
    voiceEnFemale.isChecked = state.voiceEnFemale
    voiceEsMale.isChecked = state.voiceEsMale
    voiceEsFemale.isChecked = state.voiceEsFemale
    // The four voice options are enabled or disabled together by the single `voiceEnabled` flag.
    listOf(voiceEnMale, voiceEnFemale, voiceEsMale, voiceEsFemale).forEach { it.isEnabled = state.voiceEnabled }
    voiceEnMale.setTextText(state.voiceEngMaleText)
    voiceEsMale.setTextText(state.voiceEspMaleText)
    voiceEngContainer.visibility = if (state.voiceEngAvailable) View.VISIBLE else View.GONE
    voiceEspContainer.visibility = if (state.voiceEspAvailable) View.VISIBLE else View.GONE
    speechRate.value = state.speechRate
    pitch.value = state.pitch
    // INVISIBLE rather than GONE keeps the space of the hidden control in the layout, here and for
    // `playSampleWhileNavigating`.
    installTtsVoices.visibility = if (state.hideInstallTtsVoices) View.INVISIBLE else View.VISIBLE
    volume.value = state.volume
    volume.isEnabled = state.volumeEnabled
    useSystemVolumeLevel.isChecked = state.useSystemVolumeLevel
    // The system-volume checkbox is enabled by the same `volumeEnabled` flag as the volume slider.
    useSystemVolumeLevel.isEnabled = state.volumeEnabled
    playSampleWhileNavigating.isChecked = state.playSampleWhileNavigating
    playSampleWhileNavigating.visibility = if (state.hidePlaySampleWhileNavigating) View.INVISIBLE else View.VISIBLE
    Unit
}

/**
 * `need` is true only for a `NeedStatusUpdate` whose `openAsDialog` is false. Any other station
 * type, or `openAsDialog` true, yields false.
 */
internal suspend fun updateGuidanceStatus(model: WeighStationGuidanceStatusUpdateViewModel, station: WeighStation) {
    val states = model.states
    val need = (station as? WeighStation.NeedStatusUpdate)?.openAsDialog == false
    // When needed, `stringId` is reset to 0 and `onOpen` runs before `opened` is set to true.
    // Otherwise only `opened` changes, to false.
    if (need) {
        states.update { it.copy(stringId = 0) }
        model.onOpen()
    }
    states.update {
        it.copy(opened = need)
    }
}

/**
 * Replaces the view model's state wholesale with the given state and discards the previous one.
 */
internal fun updateWeighStationState(viewModel: WeighStationStatusViewModel, state: WeighStatusState) =
    viewModel.states.update { state }

/**
 * The root view is shown only for a weigh station that has a change-status action or at least one
 * row. For example, `isWeighStation` true, `showChangeStatus` false and no rows gives GONE. For a
 * non-weigh-station, the child views are left untouched.
 */
internal fun updateWeighStationStatusFragment(fragment: WeighStationStatusFragment, state: WeighStatusState) = fragment.run {
    val isWeighStation = state.isWeighStation
    val rows = state.rows
    val showChangeStatus = state.showChangeStatus
    requireView().visibility = if (isWeighStation && (showChangeStatus || rows.isNotEmpty())) View.VISIBLE else View.GONE
    if (isWeighStation) {
        setVisibility(showChangeStatus, changeStatus, bottomDivider)
        if (rows.isEmpty()) {
            // With no rows, all three status/time pairs are hidden together.
            setVisibility(false, status1, time1, status2, time2, status3, time3)
        } else {
            // Rows are matched by position to the three fixed slots, and any rows past index 2 are
            // not shown. A missing row passes null to `setTextOrGone` and `setTime`.
            rows.getOrNull(0)
                .also { r ->
                    with(status1) {
                        setTextOrGone(r?.status)
                        // A null `backgroundId` keeps the slot's current background.
                        r?.backgroundId?.also { setBackgroundResource(it) }
                    }
                    setTime(time1, r?.timePassed)
                }
            rows.getOrNull(1)
                .also { r ->
                    with(status2) {
                        setTextOrGone(r?.status)
                        r?.backgroundId?.also { setBackgroundResource(it) }
                    }
                    setTime(time2, r?.timePassed)
                }
            rows.getOrNull(2)
                .also { r ->
                    with(status3) {
                        setTextOrGone(r?.status)
                        r?.backgroundId?.also { setBackgroundResource(it) }
                    }
                    setTime(time3, r?.timePassed)
                }
        }
    }
}

/**
 * Runs the callback with the given activity and returns its result.
 */
internal fun invokeCallback(callback: (activity: Activity) -> Unit, activity: Activity) = callback(activity)

/**
 * Logs the upload's photo path through the controller's `logD`.
 */
@Suppress("FunctionName") internal fun logPhotoUpload(controller: PhotoSelectionControllerImpl, upload: PhotoUpload) =
    controller.logD("Photo path = ${upload.photoPath}")
