/*
 * A fieldless value type: every ApplicationId equals every other one, hashes to one fixed number
 * and prints one fixed text.
 */
package trucker.common.android.model;

public final class ApplicationId {
    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof ApplicationId;
    }

    @Override
    public final int hashCode() {
        return -716867892;
    }

    @Override
    public final String toString() {
        return "ApplicationId(value=com.example.app)";
    }
}
