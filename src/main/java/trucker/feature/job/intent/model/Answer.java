/*
 * The two answers a JobIntentInteraction can record, besides null.
 */
package trucker.feature.job.intent.model;

public enum Answer {
    LEFT_OPTION,
    RIGHT_OPTION;

    Answer() {
    }
}
