/*
 * Five pitch levels, each holding a rate from 6 to 14 in steps of 2; Companion.fromValue maps
 * arbitrary floats back onto them.
 */
package trucker.feature.voice.model;

public enum Pitch {
    LOW(6.0f),
    WARM(8.0f),
    MEDIUM(10.0f),
    BRIGHT(12.0f),
    HIGH(14.0f);

    public static final Pitch$Companion Companion = new Pitch$Companion();
    public final float rate;

    Pitch(float rate) {
        this.rate = rate;
    }
}
