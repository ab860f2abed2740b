/*
 * Top-level singleton landing analytic event whose instances are all equal, with a fixed hash and
 * MapSdkInit as its text.
 */
package trucker.feature.landing.model;

public final class LandingEvent$MapSdkInit implements LandingEvent {
    public static final LandingEvent$MapSdkInit INSTANCE = new LandingEvent$MapSdkInit();

    private LandingEvent$MapSdkInit() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LandingEvent$MapSdkInit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -81042429;
    }

    @Override
    public final String toString() {
        return "MapSdkInit";
    }
}
