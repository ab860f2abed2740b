/*
 * Fieldless singleton ProfilePromptEvent, so it is an analytic event. All instances are equal,
 * share one fixed hash and print as "Display".
 */
package trucker.feature.inapp.notifications.model;

public final class ProfilePromptEvent$Display implements ProfilePromptEvent {
    public static final ProfilePromptEvent$Display INSTANCE = new ProfilePromptEvent$Display();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With no fields, any Display equals any other regardless of identity.
        if (!(o instanceof ProfilePromptEvent$Display)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 493591256;
    }

    @Override
    public final String toString() {
        return "Display";
    }
}
