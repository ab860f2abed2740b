/*
 * An immutable value holding a check's outcome: whether the services are available and the raw
 * result code behind that answer. Two values are equal when both fields match. hashCode mixes the
 * same two fields, so equal values hash alike.
 */
package trucker.common.google.services.model;

public final class GoogleServicesAvailability {
    public final boolean isServicesAvailable;
    public final int resultCode;

    public GoogleServicesAvailability(boolean isServicesAvailable, int resultCode) {
        this.isServicesAvailable = isServicesAvailable;
        this.resultCode = resultCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GoogleServicesAvailability)) return false;
        GoogleServicesAvailability that = (GoogleServicesAvailability) obj;
        if (isServicesAvailable != that.isServicesAvailable) return false;
        if (resultCode != that.resultCode) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, 0) hashes to 31 *
        // 1231 + 0 = 38161.
        int result = Boolean.hashCode(isServicesAvailable);
        result = 31 * result + Integer.hashCode(resultCode);
        return result;
    }

    @Override
    public final String toString() {
        return "GoogleServicesAvailability(isServicesAvailable=" + isServicesAvailable + ", resultCode=" + resultCode + ")";
    }
}
