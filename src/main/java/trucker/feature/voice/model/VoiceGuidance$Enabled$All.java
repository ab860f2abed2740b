/*
 * Stateless Enabled mode held as the singleton INSTANCE; equals accepts any instance of this class
 * and hashCode is a fixed constant, so copies match INSTANCE.
 */
package trucker.feature.voice.model;

public final class VoiceGuidance$Enabled$All implements VoiceGuidance$Enabled {
    public static final VoiceGuidance$Enabled$All INSTANCE = new VoiceGuidance$Enabled$All();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof VoiceGuidance$Enabled$All);
    }

    public final int hashCode() {
        return 1133132405;
    }

    public final String toString() {
        return "All";
    }
}
