/*
 * Shows the voice and audio settings screen: radio groups for guidance, speed-limit warnings,
 * weigh-station chime and voice choice, sliders for speech rate, pitch and volume, and two
 * switches. User input goes one way, into view-model calls that mostly run in the view model's own
 * scope, while onBindStates writes each new state back onto every widget. The view model's state
 * therefore decides what is checked, enabled, labelled and visible. Volume changes pass through a
 * debounced flow tied to the view lifecycle, while the other sliders forward only changes the user
 * makes.
 */
package trucker.feature.voice.system

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.slider.Slider
import com.truckersreport.hammer.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.Switch
import trucker.feature.voice.model.Pitch
import trucker.feature.voice.model.SpeechRate
import trucker.feature.voice.model.Voices
import trucker.feature.voice.presentation.AudioSettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.setTextText

class AudioSettingsFragment : BaseFragment(R.layout.audio_settings_fragment) {
    private val viewModel by viewModel<AudioSettingsViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    //guidance options RadioButtons
    private val guidanceOff by bindView<RadioButton>(R.id.guidance_off)
    private val guidanceWarning by bindView<RadioButton>(R.id.guidance_warning)
    private val guidanceAll by bindView<RadioButton>(R.id.guidance_all)

    //speed limit options RadioButtons
    private val speedLimitOff by bindView<RadioButton>(R.id.speed_limit_off)
    private val speedLimitOver by bindView<RadioButton>(R.id.speed_limit_over)
    private val speedLimitAt by bindView<RadioButton>(R.id.speed_limit_at)

    //weigh station options RadioButtons
    private val weighStationOn by bindView<RadioButton>(R.id.weigh_station_on)
    private val weighStationOff by bindView<RadioButton>(R.id.weigh_station_off)

    //voiceList RadioButtons
    private val voiceEnMale by bindView<RadioButton>(R.id.voice_eng)
    private val voiceEnFemale by bindView<RadioButton>(R.id.voice_eng_female)
    private val voiceEsMale by bindView<RadioButton>(R.id.voice_esp)
    private val voiceEsFemale by bindView<RadioButton>(R.id.voice_esp_female)
    private val voiceEngContainer by bindView<View>(R.id.voice_eng_female_container)
    private val voiceEspContainer by bindView<View>(R.id.voice_esp_female_container)

    //sliders
    private val speechRate by bindView<Slider>(R.id.speech_rate)
    private val pitch by bindView<Slider>(R.id.pitch)
    private val volume by bindView<Slider>(R.id.volume)

    //switches
    private val playSampleWhileNavigating by bindView<Switch>(R.id.play_sample_while_navigating)
    private val useSystemVolumeLevel by bindView<Switch>(R.id.use_system_volume_level)

    //other
    private val installTtsVoices by bindView<View>(R.id.install_tts_voices)

    /**
     * Both views are made invisible rather than gone, so they keep their layout space until a
     * state sets hidePlaySampleWhileNavigating or hideInstallTtsVoices to false.
     */
    override fun onInitializeViews() {
        toolbar.configureBack()
        //invisible fields
        playSampleWhileNavigating.isInvisible = true
        installTtsVoices.isInvisible = true
    }

    override suspend fun onBindViews() {
        // A click checks the tapped button at once, but onBindStates reassigns every checked flag
        // in the group from state, so the view model's answer is what stays on screen.
        guidanceOff.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.guidanceStatusOff() }
        }
        guidanceWarning.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.guidanceStatusWarning() }
        }
        guidanceAll.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.guidanceStatusAll() }
        }
        speedLimitOff.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.speedLimitOff() }
        }
        speedLimitOver.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.speedLimitOver() }
        }
        speedLimitAt.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.speedLimitAt() }
        }
        weighStationOn.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.weighStationOn() }
        }
        weighStationOff.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.weighStationOff() }
        }
        // Voice buttons call enableVoice directly without launching a coroutine, unlike the other
        // buttons.
        voiceEnMale.setOnClickListener {
            viewModel.enableVoice(Voices.EnMale)
        }
        voiceEnFemale.setOnClickListener {
            viewModel.enableVoice(Voices.EnFemale)
        }
        voiceEsMale.setOnClickListener {
            viewModel.enableVoice(Voices.EsMale)
        }
        voiceEsFemale.setOnClickListener {
            viewModel.enableVoice(Voices.EsFemale)
        }
        installTtsVoices.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.installTtsVoices() }
        }
        // The fromUser check keeps the value assigned in onBindStates from being sent back to the
        // view model as if the user had moved the slider.
        speechRate.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.viewModelScope.launch { viewModel.onSpeechRateChanged(value) }
            }
        }
        // The thumb label shows an enum name chosen around 10: for example 8 gives LOW, exactly 10
        // gives NORMAL and 12 gives HIGH.
        speechRate.setLabelFormatter { value ->
            when {
                value < 10f -> SpeechRate.LOW
                value > 10f -> SpeechRate.HIGH
                else -> SpeechRate.NORMAL
            }.name
        }
        pitch.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.viewModelScope.launch { viewModel.onPitchChanged(value) }
            }
        }
        // The label is the name of whatever Pitch fromValue returns for the current thumb value.
        pitch.setLabelFormatter { value ->
            Pitch.fromValue(value).name
        }
        // volume changes are debounced and only collected while the view is started
        val initialVolume = volume.value
        // The listener is added when collection starts and removed in awaitClose when it is
        // cancelled; trySend is used because the slider callback cannot suspend. This listener
        // ignores fromUser, so values assigned in onBindStates also flow through.
        channelFlow {
            val listener = Slider.OnChangeListener { _, value, _ -> trySend(value) }
            volume.addOnChangeListener(listener)
            awaitClose { volume.removeOnChangeListener(listener) }
        }
            .onStart { emit(initialVolume) }
            .drop(1)
            .debounce(100.milliseconds)
            .onEach {
                // Because of the 100 ms debounce, only a value followed by 100 ms of quiet is
                // sent: dragging through 0.2, 0.4 and 0.6 at 50 ms steps sends only 0.6.
                viewModel.viewModelScope.launch { viewModel.onVolumeChanged(it) }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Toggling the switch forwards the new checked value; the state later sets both its
        // checked and enabled flags.
        useSystemVolumeLevel.setOnCheckedChangeListener { _, checked ->
            viewModel.viewModelScope.launch { viewModel.useSystemVolumeLevel(checked) }
        }
        playSampleWhileNavigating.setOnCheckedChangeListener { _, checked ->
            viewModel.viewModelScope.launch { viewModel.playSampleWhileNavigating(checked) }
        }
    }

    /**
     * Every emitted state reassigns all widget properties, so the screen shows only what the
     * latest state holds.
     */
    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            guidanceOff.isChecked = state.guidanceOff
            guidanceWarning.isChecked = state.guidanceWarning
            guidanceAll.isChecked = state.guidanceAll
            speedLimitOff.isChecked = state.speedLimitOff
            speedLimitOver.isChecked = state.speedLimitOver
            // The label is rebuilt from a string resource each time, with the state's over-limit
            // amount as its argument.
            speedLimitOver.text = getString(R.string.speed_warnings_over_limit_dynamic, state.speedLimitOverValue)
            speedLimitAt.isChecked = state.speedLimitAt
            weighStationOn.isChecked = state.weighStationChimeOn
            weighStationOff.isChecked = state.weighStationChimeOff
            voiceEnMale.isChecked = state.voiceEnMale
            voiceEnFemale.isChecked = state.voiceEnFemale
            voiceEsMale.isChecked = state.voiceEsMale
            voiceEsFemale.isChecked = state.voiceEsFemale
            // One flag enables or disables all four voice buttons together.
            listOf(voiceEnMale, voiceEnFemale, voiceEsMale, voiceEsFemale).forEach { it.isEnabled = state.voiceEnabled }
            voiceEnMale.setTextText(state.voiceEngMaleText)
            voiceEsMale.setTextText(state.voiceEspMaleText)
            // isVisible set to false makes a female-voice container gone, so the list closes up
            // around it.
            voiceEngContainer.isVisible = state.voiceEngAvailable
            voiceEspContainer.isVisible = state.voiceEspAvailable
            // Material Slider throws if the assigned value is outside its valueFrom to valueTo
            // range or off its step, so these state values must fit the layout's slider setup.
            speechRate.value = state.speechRate
            pitch.value = state.pitch
            installTtsVoices.isInvisible = state.hideInstallTtsVoices
            volume.value = state.volume
            // volumeEnabled controls both the volume slider and the system-volume switch.
            volume.isEnabled = state.volumeEnabled
            useSystemVolumeLevel.isChecked = state.useSystemVolumeLevel
            useSystemVolumeLevel.isEnabled = state.volumeEnabled
            playSampleWhileNavigating.isChecked = state.playSampleWhileNavigating
            playSampleWhileNavigating.isInvisible = state.hidePlaySampleWhileNavigating
        }
    }

    /**
     * stop is called on the view model after the fragment itself is destroyed, not when only its
     * view is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stop()
    }
}
