/*
 * Fieldless singleton InAppNotification, the starting value of the notification repository's flow.
 * All instances are equal and share one fixed hash.
 */
package trucker.feature.inapp.notifications.model;

public final class InAppNotification$None implements InAppNotification {
    public static final InAppNotification$None INSTANCE = new InAppNotification$None();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality is by type alone, so any None equals INSTANCE.
        if (!(o instanceof InAppNotification$None)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1432850538;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
