/*
 * An empty interface; the observe use case casts it to VoiceInputControllerImpl.
 */
package trucker.feature.voice.input.domain;

public interface VoiceInputController {
}
