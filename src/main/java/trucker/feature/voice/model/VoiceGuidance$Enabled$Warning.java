/*
 * Stateless Enabled mode held as the singleton INSTANCE; because equals accepts any instance of
 * this class and hashCode is constant, every copy compares equal.
 */
package trucker.feature.voice.model;

public final class VoiceGuidance$Enabled$Warning implements VoiceGuidance$Enabled {
    public static final VoiceGuidance$Enabled$Warning INSTANCE = new VoiceGuidance$Enabled$Warning();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof VoiceGuidance$Enabled$Warning);
    }

    public final int hashCode() {
        return 534374000;
    }

    public final String toString() {
        return "Warning";
    }
}
