/*
 * Immutable value event with structural equality over distance and durationInSeconds. Two events
 * with the same values compare equal and hash alike, so they dedupe in sets and maps.
 */
package trucker.feature.heads.up.model;

/**
 * Event sent when the heads-up view is closed, carrying the distance and duration covered.
 */
public final class HeadsUpEvent$Close implements HeadsUpEvent {

    public final int distance;
    public final long durationInSeconds;

    public HeadsUpEvent$Close(int distance, long durationInSeconds) {
        this.distance = distance;
        this.durationInSeconds = durationInSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeadsUpEvent$Close)) {
            return false;
        }
        HeadsUpEvent$Close close = (HeadsUpEvent$Close) o;
        if (distance != close.distance) {
            return false;
        }
        return durationInSeconds == close.durationInSeconds;
    }

    @Override
    public int hashCode() {
        // The hash mixes distance times 31 plus the duration's hash. For example, distance 2 and
        // duration 5 give 2 × 31 + 5 = 67.
        int result = Integer.hashCode(distance) * 31;
        return Long.hashCode(durationInSeconds) + result;
    }

    @Override
    public String toString() {
        // For example, this yields "Close(distance=2, durationInSeconds=5)".
        return "Close(distance=" + distance + ", durationInSeconds=" + durationInSeconds + ")";
    }
}
