/*
 * Singleton analytics event named Open: equals holds for any instance of this class, hashCode is
 * one fixed constant, and toString gives the bare name.
 */
package trucker.feature.job.intent.model;

public final class JobIntentEvent$Open implements JobIntentEvent {
    public static final JobIntentEvent$Open INSTANCE = new JobIntentEvent$Open();

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobIntentEvent$Open)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -886031093;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Open";
    }
}
