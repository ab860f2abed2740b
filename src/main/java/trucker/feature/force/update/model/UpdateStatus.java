/*
 * Defines the UpdateStatus type with three nested implementations: Idle and Success are stateless
 * singletons compared by type, and Error carries an integer code compared by value. Callers tell
 * the variants apart by instanceof checks or equals. Only Error holds data, so two statuses of the
 * same variant differ only when both are Error with different codes.
 */
package trucker.feature.force.update.model;

public interface UpdateStatus {

    /**
     * Value-equal by errorCode: new Error(3) equals another new Error(3), and its hash is the code
     * itself, 3.
     */
    public static final class Error implements UpdateStatus {
        public final int errorCode;

        public Error(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public final String toString() {
            return "Error(errorCode=" + errorCode + ")";
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Error)) {
                return false;
            }
            Error other = (Error) o;
            return errorCode == other.errorCode;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(errorCode);
        }
    }

    /**
     * Use INSTANCE; hash and equality ignore identity, so extra instances still compare equal.
     */
    public static final class Idle implements UpdateStatus {
        public static final Idle INSTANCE = new Idle();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Idle;
        }

        @Override
        public final int hashCode() {
            return 1544304346;
        }

        @Override
        public final String toString() {
            return "Idle";
        }
    }

    public static final class Success implements UpdateStatus {
        public static final Success INSTANCE = new Success();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof Success;
        }

        @Override
        public final int hashCode() {
            return -555375811;
        }

        @Override
        public final String toString() {
            return "Success";
        }
    }
}
