/*
 * Shown variant of VoiceDataPromptEvent, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class VoiceDataPromptEvent$Shown implements VoiceDataPromptEvent {
    public static final VoiceDataPromptEvent$Shown INSTANCE = new VoiceDataPromptEvent$Shown();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Any Shown object is equal to any other, so comparing against INSTANCE with equals works
        // for all of them.
        if (!(other instanceof VoiceDataPromptEvent$Shown)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 2079122622;
    }

    @Override
    public final String toString() {
        return "Shown";
    }
}
