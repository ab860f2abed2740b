/*
 * Result of a map update check: either the NoUpdates singleton or an Update carrying catalogSize.
 * Two Update values are equal exactly when their catalogSize matches, and their hash follows that
 * int.
 */
package trucker.common.offline.model;


public sealed interface MapUpdates {

    public final class NoUpdates implements MapUpdates {
        public static final NoUpdates INSTANCE = new NoUpdates();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof NoUpdates;
        }

        @Override
        public final int hashCode() {
            return 467548922;
        }

        @Override
        public final String toString() {
            return "NoUpdates";
        }
    }

    public final class Update implements MapUpdates {
        public final int catalogSize;

        public Update(int catalogSize) {
            this.catalogSize = catalogSize;
        }

        @Override
        public final String toString() {
            return "Update(catalogSize=" + this.catalogSize + ")";
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Update) {
                return this.catalogSize == ((Update) obj).catalogSize;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Integer.hashCode returns the value itself, so a catalogSize of 12 hashes to 12.
            return Integer.hashCode(this.catalogSize);
        }
    }
}
