/*
 * Dismissed variant of VoiceDataPromptEvent, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class VoiceDataPromptEvent$Dismissed implements VoiceDataPromptEvent {
    public static final VoiceDataPromptEvent$Dismissed INSTANCE = new VoiceDataPromptEvent$Dismissed();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // The class alone decides equality, so any Dismissed object equals another and shares the
        // constant hash code.
        if (!(other instanceof VoiceDataPromptEvent$Dismissed)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1213790762;
    }

    @Override
    public final String toString() {
        return "Dismissed";
    }
}
