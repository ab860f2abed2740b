package trucker.feature.voice.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeechRateUseCase
import trucker.feature.voice.domain.VolumeUseCase
import trucker.feature.voice.model.Pitch
import trucker.feature.voice.model.SpeechRate
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

class AudioSettingsViewModel(
    private val setPitch: VoicePitchUseCase.Store,
    private val setSpeechRate: VoiceSpeechRateUseCase.Store,
    private val setVolume: VolumeUseCase.Store,
) : ViewModel() {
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
     * With no replay or buffer, an emit with no collector is dropped, and with collectors it waits
     * until each has taken it.
     */
    val interactions = MutableSharedFlow<Unit>()

    fun onPitchChanged(progress: Float) {
        viewModelScope.launch {
            setPitch(Pitch.fromValue(progress))
            // Emitted only after the store call returns, so collectors see the new value already
            // stored.
            interactions.emit(Unit)
        }
    }

    fun onSpeechRateChanged(progress: Float) {
        viewModelScope.launch {
            // A progress of 10 is the normal rate
            setSpeechRate(
                when {
                    // Only exactly 10 maps to NORMAL, so a fractional progress like 9.5 or 10.1
                    // gives LOW or HIGH.
                    progress < 10 -> SpeechRate.LOW
                    progress > 10 -> SpeechRate.HIGH
                    else -> SpeechRate.NORMAL
                }
            )
            interactions.emit(Unit)
        }
    }

    fun onVolumeChanged(progress: Float) {
        viewModelScope.launch {
            // toInt() truncates toward zero before clamping, so 42.9 stores 42, 150.0 stores 100
            // and -3.2 stores 0.
            setVolume(progress.toInt().coerceIn(0, 100))
            interactions.emit(Unit)
        }
    }
}
