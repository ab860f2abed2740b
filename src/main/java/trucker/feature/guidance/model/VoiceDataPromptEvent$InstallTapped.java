/*
 * InstallTapped variant of VoiceDataPromptEvent, a data-free singleton reached through INSTANCE.
 */
package trucker.feature.guidance.model;

public final class VoiceDataPromptEvent$InstallTapped implements VoiceDataPromptEvent {
    public static final VoiceDataPromptEvent$InstallTapped INSTANCE = new VoiceDataPromptEvent$InstallTapped();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Matching on the class only keeps equals consistent with the fixed hash code, since no
        // state could differ.
        if (!(other instanceof VoiceDataPromptEvent$InstallTapped)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1390296756;
    }

    @Override
    public final String toString() {
        return "InstallTapped";
    }
}
