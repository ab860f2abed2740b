/*
 * Holds the app-open analytic event, a value that carries the app version string. Two Open events
 * are equal, and hash alike, exactly when their versions are equal, so they behave as values in
 * sets and maps.
 */
package trucker.app.model;


import trucker.common.analytic.model.AnalyticEvent;

public final class AppEvent {

    private AppEvent() {
    }

    public static final class Open implements AnalyticEvent {

        public final String version;

        public Open(String version) {
            this.version = version;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // Any object that is not an Open, null included, is unequal.
            if (!(obj instanceof Open)) return false;
            // Version must be non-null: equals and hashCode both call methods on it.
            return this.version.equals(((Open) obj).version);
        }

        @Override
        public String toString() {
            // Example: version "1.2" prints as Open(version=1.2).
            return "Open(version=" + this.version + ")";
        }

        @Override
        public int hashCode() {
            return this.version.hashCode();
        }
    }
}
