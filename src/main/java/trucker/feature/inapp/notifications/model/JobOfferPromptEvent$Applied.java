/*
 * Fieldless singleton JobOfferPromptEvent, so it is an analytic event. All instances are equal,
 * share one fixed hash and print as "Applied".
 */
package trucker.feature.inapp.notifications.model;

public final class JobOfferPromptEvent$Applied implements JobOfferPromptEvent {
    public static final JobOfferPromptEvent$Applied INSTANCE = new JobOfferPromptEvent$Applied();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With no fields, any Applied equals any other regardless of identity.
        if (!(o instanceof JobOfferPromptEvent$Applied)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -637815601;
    }

    @Override
    public final String toString() {
        return "Applied";
    }
}
