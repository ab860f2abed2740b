/*
 * Outcome of a permission request as two fieldless singletons, Denied and Granted; the sealed
 * interface admits only these two nested classes. Each equals checks only the type, and each
 * hashCode is a fixed constant, so any two instances of one case are equal and hash alike.
 */
package trucker.common.permission.model;

public sealed interface PermissionResult {

    public final class Denied implements PermissionResult {
        public static final Denied INSTANCE = new Denied();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Denied;
        }

        @Override
        public final int hashCode() {
            return -825525926;
        }

        @Override
        public final String toString() {
            return "Denied";
        }
    }

    public final class Granted implements PermissionResult {
        public static final Granted INSTANCE = new Granted();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Granted;
        }

        @Override
        public final int hashCode() {
            return -1093619492;
        }

        @Override
        public final String toString() {
            return "Granted";
        }
    }
}
