/*
 * Singleton analytics event named LeftOption: equals holds for any instance of this class,
 * hashCode is one fixed constant, and toString gives the bare name.
 */
package trucker.feature.job.intent.model;

public final class JobIntentEvent$LeftOption implements JobIntentEvent {
    public static final JobIntentEvent$LeftOption INSTANCE = new JobIntentEvent$LeftOption();

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobIntentEvent$LeftOption)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -1076103843;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "LeftOption";
    }
}
