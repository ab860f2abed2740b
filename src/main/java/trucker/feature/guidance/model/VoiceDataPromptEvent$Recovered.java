/*
 * Recovered variant of VoiceDataPromptEvent, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class VoiceDataPromptEvent$Recovered implements VoiceDataPromptEvent {
    public static final VoiceDataPromptEvent$Recovered INSTANCE = new VoiceDataPromptEvent$Recovered();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Every Recovered object equals every other, because equality checks only the class.
        if (!(other instanceof VoiceDataPromptEvent$Recovered)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -375967184;
    }

    @Override
    public final String toString() {
        return "Recovered";
    }
}
