/*
 * Analytics event recording an app open with its version string, compared and hashed by that
 * version alone.
 */
package trucker.app.model;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import trucker.common.analytic.model.AnalyticEvent;

public final class AppEvent$Open implements AnalyticEvent {

    public final String version;

    /**
     * version must be non-null, because equals and hashCode call methods on it directly.
     */
    public AppEvent$Open(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof AppEvent$Open)) return false;
        return this.version.equals(((AppEvent$Open) obj).version);
    }

    @Override
    public String toString() {
        return ObjectListKt$$ExternalSyntheticOutline0.m(
                "Open(version=",
                this.version,
                ")"
        );
    }

    @Override
    public int hashCode() {
        return this.version.hashCode();
    }
}
