/*
 * Carries an integer error code as an UpdateStatus value; two instances compare and hash equal
 * exactly when their codes match, and toString shows the code.
 */
package trucker.feature.force.update.model;

public final class UpdateStatus$Error implements UpdateStatus {
    public final int errorCode;

    public UpdateStatus$Error(int errorCode) {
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
        // A null argument fails this instanceof check, so equals(null) returns false.
        if (!(o instanceof UpdateStatus$Error)) {
            return false;
        }
        UpdateStatus$Error other = (UpdateStatus$Error) o;
        return errorCode == other.errorCode;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(errorCode);
    }
}
