/*
 * Holds the audio settings screen state and writes the user's changes back through store use
 * cases. In init, twelve setting sources are combined and mapped by array position into one State
 * through reduceStates and AudioSettingsStateUpdate, while a debounced stream of interactions runs
 * a follow-up action once changes settle. Each slider handler stores its value first and then
 * emits on interactions. The radio-style choices delegate to AudioSettingsViewModelAction with a
 * numeric code. Until every combined source has emitted, the screen shows the fixed defaults
 * passed to the superclass.
 */
package trucker.feature.voice.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.speed.model.SpeedWarning
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.domain.UseSystemVolumeLevelUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VoiceSpeechRateUseCase
import trucker.feature.voice.domain.VolumeUseCase
import trucker.feature.voice.model.Pitch
import trucker.feature.voice.model.SpeechRate
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.voice.model.Voices
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

/**
 * Sound settings: voice guidance level, voice, pitch, speech rate, volume, speed warnings and the
 * weigh station chime. Needed for debounce.
 */
@OptIn(FlowPreview::class)
internal class AudioSettingsViewModel(
    internal val enableVoiceGuidance: VoiceGuidanceUseCase.Enable,
    internal val disableVoiceGuidance: VoiceGuidanceUseCase.Disable,
    internal val speedFormat: SpeedFormat,
    internal val storeSpeedWarning: SpeedWarningUseCase.Store,
    private val enableVoiceSpeaker: VoiceSpeakerUseCase.Enable,
    internal val playSample: VoiceSpeakerUseCase.PlaySample,
    private val stop: VoiceSpeakerUseCase.Stop,
    internal val checkActiveGuidance: GuidanceActiveUseCase.Check,
    private val setSpeechRate: VoiceSpeechRateUseCase.Store,
    private val setPitch: VoicePitchUseCase.Store,
    private val installVoices: VoiceSpeakerUseCase.InstallVoices,
    private val setVolume: VolumeUseCase.Store,
    internal val setUseSystemVolumeLevel: UseSystemVolumeLevelUseCase.Store,
    internal val setPlaySampleWhileNavigating: PlaySampleWhileNavigatingUseCase.Store,
    internal val setWeighStationChime: WeighStationChimeUseCase.Store,
    internal val applyVoiceSpeakerSettings: VoiceSpeakerUseCase.ApplySettings,
    observeSpeechRate: VoiceSpeechRateUseCase.Observe,
    observePitch: VoicePitchUseCase.Observe,
    observeVoiceGuidance: VoiceGuidanceUseCase.Observe,
    observeSpeedWarning: SpeedWarningUseCase.Observe,
    observeVoiceSpeaker: VoiceSpeakerUseCase.Observe,
    availableVoices: VoiceSpeakerUseCase.AvailableVoices,
    checkAvailable: PlaySampleWhileNavigatingUseCase.CheckAvailable,
    checkInstallAvailable: VoiceSpeakerUseCase.CheckInstallAvailable,
    observeVolume: VolumeUseCase.Observe,
    observeUseSystemVolumeLevel: UseSystemVolumeLevelUseCase.Observe,
    observePlaySampleWhileNavigating: PlaySampleWhileNavigatingUseCase.Observe,
    observeWeighStationChime: WeighStationChimeUseCase.Observe,
) : ReducingViewModel<AudioSettingsViewModel.State>(State(
    false, false, false, false, false, false, "0", false, false, false, false,
    Text.Resource(R.string.audio_voice_en, emptyList()),
    Text.Resource(R.string.audio_voice_es, emptyList()),
    false, false, true, 10f, 10f, 0f, false, false, false, false, false, false, false,
)) {

    // Radio-style choices are spread over one Boolean per option. The starting values set
    // speechRate and pitch to 10f, volume to 0f and voiceEnabled to true, leave the other flags
    // false, and use the plain language labels for both voice texts.
    data class State(
        val guidanceOff: Boolean,
        val guidanceWarning: Boolean,
        val guidanceAll: Boolean,
        val speedLimitOff: Boolean,
        val speedLimitAt: Boolean,
        val speedLimitOver: Boolean,
        val speedLimitOverValue: String,
        val voiceEnMale: Boolean,
        val voiceEnFemale: Boolean,
        val voiceEsMale: Boolean,
        val voiceEsFemale: Boolean,
        val voiceEngMaleText: Text,
        val voiceEspMaleText: Text,
        val voiceEngAvailable: Boolean,
        val voiceEspAvailable: Boolean,
        val voiceEnabled: Boolean,
        val speechRate: Float,
        val pitch: Float,
        val volume: Float,
        val volumeEnabled: Boolean,
        val useSystemVolumeLevel: Boolean,
        val playSampleWhileNavigating: Boolean,
        val hidePlaySampleWhileNavigating: Boolean,
        val hideInstallTtsVoices: Boolean,
        val weighStationChimeOn: Boolean,
        val weighStationChimeOff: Boolean,
    ) : ViewModelState

    /**
     * Each settings change the user makes. With capacity 1 and DROP_OLDEST, emitting never
     * suspends and only the newest interaction is kept.
     */
    internal val interactions = MutableSharedFlow<Unit>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Both collectors run in viewModelScope and end when it is cancelled. The interactions
    // collector starts before any emission, so the replay slot is empty at that point. Debounce
    // folds a burst of changes less than 100 ms apart into one value, and drop(1) discards the
    // first folded value, so the first settled burst triggers no action.
    init {
        // The launched call runs concurrently and is not awaited before the flows below start
        // collecting.
        viewModelScope.launch { applyVoiceSpeakerSettings() }
        // A sample plays once the user has stopped changing settings
        interactions
            .debounce(100.milliseconds)
            .drop(1)
            .onEach { AudioSettingsViewModelAction(this, 1).execute() }
            .launchIn(viewModelScope)

        // Position in this array is the contract with reduceStates, which reads entries by index
        // and casts them. Index 8 is evaluated once, right here. The two flow blocks call their
        // checks only when combine collects them, then complete.
        val flows = arrayOf<Flow<Any?>>(
            observeVoiceGuidance(Unit),
            observeSpeedWarning(Unit),
            observeVoiceSpeaker(Unit),
            observeSpeechRate(Unit),
            observePitch(Unit),
            observeVolume(Unit),
            observeUseSystemVolumeLevel(Unit),
            observePlaySampleWhileNavigating(Unit),
            flowOf(availableVoices(Unit)),
            flow { emit(checkAvailable()) },
            flow { emit(checkInstallAvailable()) },
            observeWeighStationChime(Unit),
        )

        // Combine emits only after each flow has produced a value, so a source that never emits
        // leaves the defaults in place. Completed one-shot flows keep contributing their last
        // value.
        combine(*flows) { values -> reduceStates(values) }.launchIn(viewModelScope)
    }

    // The casts are checked only at runtime, so reordering the flows array produces a
    // ClassCastException here rather than a compile error.
    @Suppress("UNCHECKED_CAST")
    private fun reduceStates(values: Array<Any?>) {
        val voices = values[2] as Voices
        val availableVoices = values[8] as List<Voices>
        // Both English voices must be installed; if only one is present, this is false.
        val hasEnglishVoices = availableVoices.containsAll(listOf(Voices.EnMale, Voices.EnFemale))
        val hasSpanishVoices = availableVoices.containsAll(listOf(Voices.EsMale, Voices.EsFemale))
        val englishFemale = voices == Voices.EnFemale
        // Falls back to the male voice when the female one is not installed
        val englishMale = voices == Voices.EnMale || englishFemale && !hasEnglishVoices
        val spanishFemale = voices == Voices.EsFemale
        // For example, if the stored voice is EsFemale and EsFemale is missing from the installed
        // list, hasSpanishVoices is false, so spanishFemale and spanishMale are both true.
        val spanishMale = voices == Voices.EsMale || spanishFemale && !hasSpanishVoices
        // The label names a specific voice only when both voices of that language are installed;
        // otherwise it shows the generic language string.
        val englishLabel = Text.Resource(
            if (hasEnglishVoices) R.string.audio_voice_en_david else R.string.audio_voice_en,
            emptyList()
        )
        val spanishLabel = Text.Resource(
            if (hasSpanishVoices) R.string.audio_voice_es_antonio else R.string.audio_voice_es,
            emptyList()
        )
        // The volume entry is cast through Number, so either an Int or a Float is accepted. The
        // play-sample entry counts as on only when it equals true, so null reads as off, while the
        // chime entry counts as on unless it equals false, so null reads as on.
        reduce(
            AudioSettingsStateUpdate(
                values[0] as VoiceGuidance, values[1] as SpeedWarning, this, englishMale, englishFemale,
                spanishMale, spanishFemale, englishLabel, spanishLabel, hasEnglishVoices, hasSpanishVoices,
                values[3] as SpeechRate, values[4] as Pitch, (values[5] as Number).toInt(),
                values[6] as Boolean, values[7] == true, values[9] as Boolean, values[10] as Boolean,
                values[11] != false
            )
        )
    }

    // The voice is enabled in a fire-and-forget launch, and no interaction is emitted, so picking
    // a voice does not start the debounced action.
    fun enableVoice(voices: Voices) {
        viewModelScope.launch { enableVoiceSpeaker(voices) }
    }

    // Each guidance, speed-warning and weigh-station setter builds an action with its own code and
    // runs it in the caller's coroutine.
    suspend fun guidanceStatusOff() = AudioSettingsViewModelAction(this, 2).execute()

    suspend fun guidanceStatusWarning() = AudioSettingsViewModelAction(this, 6).execute()

    suspend fun guidanceStatusAll() = AudioSettingsViewModelAction(this, 5).execute()

    suspend fun speedLimitOff() = AudioSettingsViewModelAction(this, 3).execute()

    suspend fun speedLimitAt() = AudioSettingsViewModelAction(this, 8).execute()

    suspend fun speedLimitOver() = AudioSettingsViewModelAction(this, 9).execute()

    suspend fun weighStationOn() = AudioSettingsViewModelAction(this, 7).execute()

    suspend fun weighStationOff() = AudioSettingsViewModelAction(this, 4).execute()

    // Calls the install use case directly, with no state update or interaction.
    suspend fun installTtsVoices() = installVoices()

    suspend fun useSystemVolumeLevel(value: Boolean) = storeUseSystemVolumeLevelAndEmit(value)

    suspend fun playSampleWhileNavigating(value: Boolean) = storePlaySampleWhileNavigating(value)

    /** Stops speech in progress and releases the audio focus. */
    fun stop() {
        // Calling invoke explicitly targets the stop use-case property rather than this member
        // function of the same name.
        stop.invoke(Unit)
    }

    fun onPitchChanged(progress: Float) {
        viewModelScope.launch {
            // The raw slider progress is converted by Pitch.fromValue before it is stored.
            setPitch(Pitch.fromValue(progress))
            // Emitting after the store means the debounced action runs once the new pitch has been
            // written. With DROP_OLDEST this emit never suspends.
            interactions.emit(Unit)
        }
    }

    fun onSpeechRateChanged(progress: Float) {
        viewModelScope.launch {
            // A progress of 10 is the normal rate
            setSpeechRate(
                when {
                    // For example, 9.5 gives LOW, 10 gives NORMAL and 10.5 gives HIGH, so any
                    // distance from 10 collapses to one of three levels.
                    progress < 10 -> SpeechRate.LOW
                    progress > 10 -> SpeechRate.HIGH
                    else -> SpeechRate.NORMAL
                }
            )
            // Emitting after the store means the debounced action follows the stored rate.
            interactions.emit(Unit)
        }
    }

    fun onVolumeChanged(progress: Float) {
        viewModelScope.launch {
            // toInt truncates and the result is clamped, so 55.9 stores 55, -3 stores 0 and 150
            // stores 100.
            setVolume(progress.toInt().coerceIn(0, 100))
            // Emitting after the stored volume feeds the same debounce as the pitch and rate
            // sliders.
            interactions.emit(Unit)
        }
    }
}
