/*
 * Fieldless singleton ProfilePromptEvent, so it is an analytic event. All instances are equal,
 * share one fixed hash and print as "Click".
 */
package trucker.feature.inapp.notifications.model;

public final class ProfilePromptEvent$Click implements ProfilePromptEvent {
    public static final ProfilePromptEvent$Click INSTANCE = new ProfilePromptEvent$Click();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With no fields, any Click equals any other regardless of identity.
        if (!(o instanceof ProfilePromptEvent$Click)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1305357026;
    }

    @Override
    public final String toString() {
        return "Click";
    }
}
