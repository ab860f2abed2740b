/*
 * Closed set of analytic events raised during landing start-up. Four of them are stateless
 * singletons reached through INSTANCE, whose equals accepts any instance of the same class and
 * whose hash is a fixed constant. MapEngineInit is the one event that carries data: the MapEngine
 * chosen. Because the interface is sealed, code that switches over LandingEvent can cover every
 * case without a default.
 */
package trucker.feature.landing.model;

import trucker.common.analytic.model.AnalyticEvent;

public sealed interface LandingEvent extends AnalyticEvent
        permits LandingEvent.HereMapEngineInit, LandingEvent.MapEngineInit, LandingEvent.MapSdkInit,
        LandingEvent.MapSdkInitError, LandingEvent.SystemMapEngineInit {

    /**
     * Singleton event; its private constructor means INSTANCE is the only way to obtain it.
     */
    public static final class HereMapEngineInit implements LandingEvent {
        public static final LandingEvent.HereMapEngineInit INSTANCE = new LandingEvent.HereMapEngineInit();

        private HereMapEngineInit() {
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LandingEvent.HereMapEngineInit)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed value keeps hashing consistent with equals, which holds for any two
            // instances.
            return -889242455;
        }

        @Override
        public final String toString() {
            return "HereMapEngineInit";
        }
    }

    /**
     * Data event that records which engine was initialised, for example new
     * MapEngineInit(MapEngine.HERE).
     */
    public static final class MapEngineInit implements LandingEvent {
        public final MapEngine engine;

        public MapEngineInit(MapEngine mapEngine) {
            // Rejects null with NullPointerException, which keeps hashCode and toString from
            // failing later.
            mapEngine.getClass();
            this.engine = mapEngine;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LandingEvent.MapEngineInit)) {
                return false;
            }
            LandingEvent.MapEngineInit landingEvent$MapEngineInit = (LandingEvent.MapEngineInit) obj;
            // Reference equality is enough because enum constants are unique: two events with HERE
            // compare equal, while HERE and SYSTEM do not.
            return this.engine == landingEvent$MapEngineInit.engine;
        }

        @Override
        public final int hashCode() {
            // Delegates to the enum's hash, which matches the identity-based equals.
            return this.engine.hashCode();
        }

        @Override
        public final String toString() {
            // Yields text such as MapEngineInit(engine=HERE).
            return "MapEngineInit(engine=" + this.engine + ')';
        }
    }

    /**
     * Singleton event reached only through INSTANCE, because the constructor is private.
     */
    public static final class MapSdkInit implements LandingEvent {
        public static final LandingEvent.MapSdkInit INSTANCE = new LandingEvent.MapSdkInit();

        private MapSdkInit() {
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LandingEvent.MapSdkInit)) {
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

    /**
     * Singleton event reached only through INSTANCE, because the constructor is private.
     */
    public static final class MapSdkInitError implements LandingEvent {
        public static final LandingEvent.MapSdkInitError INSTANCE = new LandingEvent.MapSdkInitError();

        private MapSdkInitError() {
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LandingEvent.MapSdkInitError)) {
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

    /**
     * Singleton event reached only through INSTANCE, because the constructor is private.
     */
    public static final class SystemMapEngineInit implements LandingEvent {
        public static final LandingEvent.SystemMapEngineInit INSTANCE = new LandingEvent.SystemMapEngineInit();

        private SystemMapEngineInit() {
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LandingEvent.SystemMapEngineInit)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -655281654;
        }

        @Override
        public final String toString() {
            return "SystemMapEngineInit";
        }
    }
}
