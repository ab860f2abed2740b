/*
 * Singleton analytics event named Error: equals holds for any instance of this class, hashCode is
 * one fixed constant, and toString gives the bare name.
 */
package trucker.feature.job.intent.model;

public final class JobIntentEvent$Error implements JobIntentEvent {
    public static final JobIntentEvent$Error INSTANCE = new JobIntentEvent$Error();

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobIntentEvent$Error)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -1706323097;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Error";
    }
}
