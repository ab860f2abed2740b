/*
 * An interface with no members, so implementing it requires no methods.
 */
package trucker.feature.voice.domain;

public interface VoiceAssistant {
}
