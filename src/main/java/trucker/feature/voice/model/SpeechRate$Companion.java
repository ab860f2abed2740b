/*
 * Companion holder for SpeechRate that declares no members, so it offers no lookup.
 */
package trucker.feature.voice.model;

public final class SpeechRate$Companion {
}
