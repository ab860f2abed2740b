/*
 * Analytics event describing an incoming intent: its event text, its scheme and whether the app
 * can handle it. Two events are equal only when all three values match.
 */
package trucker.app.model;


import trucker.common.analytic.model.AnalyticEvent;

public final class AppIntentEvent implements AnalyticEvent {

    public final String stringEvent;
    public final String scheme;
    public final boolean canHandle;

    /**
     * stringEvent and scheme must be non-null, because equals and hashCode call methods on them.
     */
    public AppIntentEvent(String stringEvent, String scheme, boolean canHandle) {
        this.stringEvent = stringEvent;
        this.scheme = scheme;
        this.canHandle = canHandle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AppIntentEvent)) return false;
        if (!this.stringEvent.equals(((AppIntentEvent) obj).stringEvent)) return false;
        if (!this.scheme.equals(((AppIntentEvent) obj).scheme)) return false;
        return this.canHandle == ((AppIntentEvent) obj).canHandle;
    }

    @Override
    public int hashCode() {
        // Combines the fields with a 31 multiplier. For "a", "b" and true it gives
        // (97*31+98)*31+1231 = 97486, since Boolean.hashCode gives 1231 for true and 1237 for
        // false.
        return ((this.stringEvent.hashCode() * 31 + this.scheme.hashCode()) * 31) + java.lang.Boolean.hashCode(this.canHandle);
    }

    @Override
    public String toString() {
        return "AppIntentEvent(stringEvent=" + this.stringEvent + ", scheme=" + this.scheme + ", canHandle="
                + this.canHandle + ")";
    }
}
