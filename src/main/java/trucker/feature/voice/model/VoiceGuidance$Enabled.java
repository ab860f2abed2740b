/*
 * Subtype of VoiceGuidance for on modes; All and Warning implement it, and Disabled keeps one.
 */
package trucker.feature.voice.model;

public interface VoiceGuidance$Enabled extends VoiceGuidance {
}
