/*
 * Three speech speeds, each holding its rate value: LOW 5, NORMAL 10 and HIGH 15.
 */
package trucker.feature.voice.model;

public enum SpeechRate {
    LOW(5.0f),
    NORMAL(10.0f),
    HIGH(15.0f);

    public static final SpeechRate$Companion Companion = new SpeechRate$Companion();
    public final float rate;

    SpeechRate(float rate) {
        this.rate = rate;
    }
}
