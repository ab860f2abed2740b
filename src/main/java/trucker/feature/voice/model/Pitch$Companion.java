/*
 * Turns a float back into the nearest Pitch band, with bounds at the midpoints between enum rates.
 */
package trucker.feature.voice.model;

public final class Pitch$Companion {
    public static Pitch fromValue(float f) {
        // Below 7 gives LOW, above 13 HIGH, [7, 10) WARM, (10, 13] BRIGHT; exactly 10, or NaN
        // (every comparison false), gives MEDIUM.
        return f < 7.0f ? Pitch.LOW : f > 13.0f ? Pitch.HIGH : f < 10.0f ? Pitch.WARM : f > 10.0f ? Pitch.BRIGHT : Pitch.MEDIUM;
    }
}
