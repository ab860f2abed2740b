/*
 * Marks voice guidance as off while carrying, in previous, the Enabled mode it replaces, so the
 * earlier choice stays available.
 */
package trucker.feature.voice.model;

public final class VoiceGuidance$Disabled implements VoiceGuidance {
    public final VoiceGuidance$Enabled previous;

    public VoiceGuidance$Disabled(VoiceGuidance$Enabled previous) {
        this.previous = previous;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality and the hash depend only on previous, which must be non-null because both
        // equals and hashCode dereference it.
        return (obj instanceof VoiceGuidance$Disabled) && this.previous.equals(((VoiceGuidance$Disabled) obj).previous);
    }

    public final int hashCode() {
        return this.previous.hashCode();
    }

    public final String toString() {
        return "Disabled(previous=" + this.previous + ")";
    }
}
