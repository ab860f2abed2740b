/*
 * Top-level singleton landing analytic event whose instances are all equal, with a fixed hash and
 * the name HereMapEngineInit as its text.
 */
package trucker.feature.landing.model;

public final class LandingEvent$HereMapEngineInit implements LandingEvent {
    public static final LandingEvent$HereMapEngineInit INSTANCE = new LandingEvent$HereMapEngineInit();

    private LandingEvent$HereMapEngineInit() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LandingEvent$HereMapEngineInit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant hash agrees with equals, which treats any two instances as equal.
        return -889242455;
    }

    @Override
    public final String toString() {
        return "HereMapEngineInit";
    }
}
