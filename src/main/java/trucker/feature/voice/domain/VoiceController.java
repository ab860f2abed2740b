package trucker.feature.voice.domain;

/**
 * Declares no members; TtsVoiceControllerImpl is an implementation with no methods.
 */
public interface VoiceController {
}
