/*
 * Backs an audio settings screen by turning a dozen settings streams and one-time checks into a
 * single State, and it plays a voice sample once bursts of interaction settle. On creation it
 * applies the stored voice speaker settings, subscribes to the interaction signal and combines all
 * sources into one collector that rebuilds State through mutateState. All work runs in
 * viewModelScope, so it stops when the view model is cleared.
 */
package trucker.feature.voice.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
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
import kotlin.time.Duration.Companion.milliseconds
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.domain.UseSystemVolumeLevelUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VoiceSpeechRateUseCase
import trucker.feature.voice.domain.VolumeUseCase
import trucker.feature.voice.model.Voices
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.text.model.Text

/**
 * Opting into FlowPreview is required for debounce. The State passed to the superclass is what the
 * screen shows until every combined source has produced its first value.
 */
@OptIn(FlowPreview::class)
class AudioSettingsViewModel(
    private val enableVoiceGuidance: VoiceGuidanceUseCase.Enable,
    private val disableVoiceGuidance: VoiceGuidanceUseCase.Disable,
    private val speedFormat: SpeedFormat,
    private val storeSpeedWarning: SpeedWarningUseCase.Store,
    private val enableVoiceSpeaker: VoiceSpeakerUseCase.Enable,
    private val playSample: VoiceSpeakerUseCase.PlaySample,
    private val stop: VoiceSpeakerUseCase.Stop,
    private val checkActiveGuidance: GuidanceActiveUseCase.Check,
    private val setSpeechRate: VoiceSpeechRateUseCase.Store,
    private val setPitch: VoicePitchUseCase.Store,
    private val installVoices: VoiceSpeakerUseCase.InstallVoices,
    private val setVolume: VolumeUseCase.Store,
    private val setUseSystemVolumeLevel: UseSystemVolumeLevelUseCase.Store,
    private val setPlaySampleWhileNavigating: PlaySampleWhileNavigatingUseCase.Store,
    private val setWeighStationChime: WeighStationChimeUseCase.Store,
    private val applyVoiceSpeakerSettings: VoiceSpeakerUseCase.ApplySettings,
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
    // A replay of one with DROP_OLDEST means an emit never suspends, and a new signal replaces one
    // still pending, so only the latest burst matters to the debounce below.
    private val interactions = MutableSharedFlow<Unit>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // This is launched on its own, so applying settings runs alongside the collectors set up
        // below, with no ordering between it and the first State update.
        viewModelScope.launch { applyVoiceSpeakerSettings(Unit) }
        // Debounced interactions, skipping the first one
        interactions
            .debounce(100.milliseconds)
            .drop(1)
            .onEach { playSample(Unit) }
            .launchIn(viewModelScope)

        // The order here is the contract for the index casts below, and inserting or reordering an
        // entry shifts every later index. availableVoices is called once, right away, while the
        // array is built. The two check calls run lazily when combine first collects, and each
        // emits a single value.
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
            flow { emit(checkAvailable(Unit)) },
            flow { emit(checkInstallAvailable(Unit)) },
            observeWeighStationChime(Unit),
        )

        // combine emits nothing until each of the twelve flows has emitted at least once, so one
        // silent source keeps the initial State forever. After that, any single emission
        // recomputes every field from the latest values.
        combine(*flows) { values ->
            mutateState {
                // A value of another runtime type makes an as cast throw inside the collector. The
                // null checks turn presence into a flag: any non-null value from the speed warning
                // stream sets speedWarningEnabled, and null clears it.
                copy(
                    voiceGuidanceEnabled = values[0] as Boolean,
                    speedWarningEnabled = values[1] != null,
                    isVoiceSpeakerAvailable = values[2] != null,
                    speechRate = values[3] as Float,
                    pitch = values[4] as Float,
                    volume = values[5] as Float,
                    useSystemVolumeLevel = values[6] as Boolean,
                    playSampleWhileNavigating = values[7] as Boolean,
                    voicesAvailable = values[8] != null,
                    available = values[9] as Boolean,
                    installEnabled = values[10] as Boolean,
                    weighStationChimeAvailable = values[11] as Boolean,
                )
            }
        }.launchIn(viewModelScope)
    }

    // This returns at once, and enabling runs in a coroutine that is cancelled with
    // viewModelScope. The method writes no State itself, so any change reaches State only through
    // the observed sources.
    fun enableVoice(voices: Voices) {
        viewModelScope.launch { enableVoiceSpeaker(voices) }
    }
}
