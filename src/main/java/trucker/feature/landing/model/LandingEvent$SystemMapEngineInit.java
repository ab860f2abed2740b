/*
 * Top-level singleton landing analytic event whose instances are all equal, with a fixed hash and
 * the name SystemMapEngineInit as its text.
 */
package trucker.feature.landing.model;

public final class LandingEvent$SystemMapEngineInit implements LandingEvent {
    public static final LandingEvent$SystemMapEngineInit INSTANCE = new LandingEvent$SystemMapEngineInit();

    private LandingEvent$SystemMapEngineInit() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LandingEvent$SystemMapEngineInit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant hash agrees with equals, which treats any two instances as equal.
        return -655281654;
    }

    @Override
    public final String toString() {
        return "SystemMapEngineInit";
    }
}
