/*
 * Fieldless singleton InAppNotification. All instances are equal, share one fixed hash and print
 * as "Busy".
 */
package trucker.feature.inapp.notifications.model;

public final class InAppNotification$Busy implements InAppNotification {
    public static final InAppNotification$Busy INSTANCE = new InAppNotification$Busy();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // With no fields to compare, equality is by type alone, so an instance made apart from
        // INSTANCE still equals it.
        if (!(o instanceof InAppNotification$Busy)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1433202089;
    }

    @Override
    public final String toString() {
        return "Busy";
    }
}
