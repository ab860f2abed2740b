/*
 * Singleton analytics event named RightOption: equals holds for any instance of this class,
 * hashCode is one fixed constant, and toString gives the bare name.
 */
package trucker.feature.job.intent.model;

public final class JobIntentEvent$RightOption implements JobIntentEvent {
    public static final JobIntentEvent$RightOption INSTANCE = new JobIntentEvent$RightOption();

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobIntentEvent$RightOption)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -1398919216;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "RightOption";
    }
}
