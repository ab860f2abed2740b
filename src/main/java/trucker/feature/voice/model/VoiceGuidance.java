/*
 * Root type of the guidance modes; Disabled and both Enabled variants implement it.
 */
package trucker.feature.voice.model;

public interface VoiceGuidance {
}
