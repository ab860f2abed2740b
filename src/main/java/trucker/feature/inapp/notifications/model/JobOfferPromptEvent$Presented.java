/*
 * Fieldless singleton JobOfferPromptEvent, so it is an analytic event. All instances are equal,
 * share one fixed hash and print as "Presented".
 */
package trucker.feature.inapp.notifications.model;

public final class JobOfferPromptEvent$Presented implements JobOfferPromptEvent {
    public static final JobOfferPromptEvent$Presented INSTANCE = new JobOfferPromptEvent$Presented();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With no fields, any Presented equals any other regardless of identity.
        if (!(o instanceof JobOfferPromptEvent$Presented)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1887438228;
    }

    @Override
    public final String toString() {
        return "Presented";
    }
}
