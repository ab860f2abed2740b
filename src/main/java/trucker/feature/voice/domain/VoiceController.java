package trucker.feature.voice.domain;

/**
 * Installs text-to-speech voice data. TtsVoiceControllerImpl implements it.
 */
public interface VoiceController {

    /** Opens the engine's voice data installer. */
    void installVoices();

    /** True when some installed app can install voice data. */
    boolean isInstallAvailable();
}
