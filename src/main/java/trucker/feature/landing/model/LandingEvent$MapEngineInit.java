/*
 * Top-level landing analytic event that carries which MapEngine was set up; equality, hash and
 * text are all derived from that engine.
 */
package trucker.feature.landing.model;

public final class LandingEvent$MapEngineInit implements LandingEvent {
    public final MapEngine engine;

    public LandingEvent$MapEngineInit(MapEngine mapEngine) {
        // getClass() throws NullPointerException on null, so engine is never null.
        mapEngine.getClass();
        this.engine = mapEngine;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LandingEvent$MapEngineInit)) {
            return false;
        }
        LandingEvent$MapEngineInit landingEvent$MapEngineInit = (LandingEvent$MapEngineInit) obj;
        // Identity comparison works here because each enum constant exists only once, so SYSTEM
        // equals SYSTEM.
        return this.engine == landingEvent$MapEngineInit.engine;
    }

    @Override
    public final int hashCode() {
        return this.engine.hashCode();
    }

    @Override
    public final String toString() {
        return "MapEngineInit(engine=" + this.engine + ')';
    }
}
