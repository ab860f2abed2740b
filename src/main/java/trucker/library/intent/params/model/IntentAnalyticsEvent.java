/*
 * Value type for an analytics event that carries intent, text and coordinate strings, with
 * equality and hashing taken over those three fields.
 */
package trucker.library.intent.params.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class IntentAnalyticsEvent implements AnalyticEvent {

    @org.jetbrains.annotations.NotNull
    public final String intent;

    @org.jetbrains.annotations.NotNull
    public final String text;

    @org.jetbrains.annotations.NotNull
    public final String coordinate;

    public IntentAnalyticsEvent(@org.jetbrains.annotations.NotNull String intent, @org.jetbrains.annotations.NotNull String text, @org.jetbrains.annotations.NotNull String coordinate) {
        this.intent = intent;
        this.text = text;
        this.coordinate = coordinate;
    }

    @Override
    public final String toString() {
        // The printed form ends with link=null in every case, since the class holds no link field.
        return "IntentAnalyticsEvent(intent=" + intent + ", text=" + text + ", " +
                "coordinate=" + coordinate + ", link=null)";
    }

    @Override
    public final int hashCode() {
        // Combines the three field hashes with multiplier 31 and then multiplies once more by 31,
        // with int overflow wrapping; field hashes 1, 2 and 3 give ((1*31+2)*31+3)*31 = 31806.
        return (((intent.hashCode() * 31 + text.hashCode()) * 31 + coordinate.hashCode()) * 31);
    }

    @Override
    public final boolean equals(@org.jetbrains.annotations.Nullable java.lang.Object other) {
        if (this == other)
            return true;
        if (!(other instanceof IntentAnalyticsEvent))
            return false;
        IntentAnalyticsEvent data = (IntentAnalyticsEvent) other;
        // Compares all three strings by content, and any difference makes the events unequal.
        return this.intent.equals(data.intent) && this.text.equals(data.text) && this.coordinate.equals(data.coordinate);
    }
}
