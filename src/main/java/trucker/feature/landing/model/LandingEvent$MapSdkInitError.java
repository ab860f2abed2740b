/*
 * Top-level singleton landing analytic event whose instances are all equal, with a fixed hash and
 * MapSdkInitError as its text.
 */
package trucker.feature.landing.model;

public final class LandingEvent$MapSdkInitError implements LandingEvent {
    public static final LandingEvent$MapSdkInitError INSTANCE = new LandingEvent$MapSdkInitError();

    private LandingEvent$MapSdkInitError() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LandingEvent$MapSdkInitError)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -176977979;
    }

    @Override
    public final String toString() {
        return "MapSdkInitError";
    }
}
