package trucker.common.devtools.model;

/**
 * Implemented by the Disabled and Enabled singletons and declares no members.
 */
public sealed interface DevTools permits DevTools.Disabled, DevTools.Enabled {

    final class Disabled implements DevTools {
        public static final Disabled INSTANCE = new Disabled();

        /**
         * Every Disabled equals every other, so the constant hash code stays consistent with
         * equals.
         */
        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                return o instanceof Disabled;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            return -1571332328;
        }

        @Override
        public final String toString() {
            return "Disabled";
        }
    }

    final class Enabled implements DevTools {
        public static final Enabled INSTANCE = new Enabled();

        /**
         * All Enabled instances are equal, so a fixed hash code is consistent with equals.
         */
        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                return o instanceof Enabled;
            } else {
                return true;
            }
        }

        @Override
        public final int hashCode() {
            return -283548891;
        }

        @Override
        public final String toString() {
            return "Enabled";
        }
    }
}
