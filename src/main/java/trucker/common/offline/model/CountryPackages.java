/*
 * Load state of the offline country list, as a sealed set of four cases: Idle, Loading, Ready with
 * its list and Error with a Reason. Idle and Loading are fieldless singletons whose equals checks
 * only the type. Error and Ready each compare their single field, so two Ready states are equal
 * when their lists hold equal elements in the same order.
 */
package trucker.common.offline.model;

import java.util.ArrayList;

public sealed interface CountryPackages {

    public final class Error implements CountryPackages {
        public final Reason reason;

        public Error(Reason reason) {
            this.reason = reason;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Error) {
                    // Reason is an enum, so == matches two errors with the same cause.
                    return this.reason == ((Error) obj).reason;
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.reason.hashCode();
        }

        @Override
        public final String toString() {
            return "Error(reason=" + this.reason + ")";
        }
    }

    public final class Idle implements CountryPackages {
        public static final Idle INSTANCE = new Idle();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Idle;
        }

        @Override
        public final int hashCode() {
            // A fixed constant works here because every Idle equals every other Idle, so all of
            // them must hash alike.
            return -202785328;
        }

        @Override
        public final String toString() {
            return "Idle";
        }
    }

    public final class Loading implements CountryPackages {
        public static final Loading INSTANCE = new Loading();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof Loading;
        }

        @Override
        public final int hashCode() {
            // Same reasoning as Idle: type-only equality, so one constant hash serves every
            // Loading.
            return 513659328;
        }

        @Override
        public final String toString() {
            return "Loading";
        }
    }

    public final class Ready implements CountryPackages {
        public final ArrayList list;

        public Ready(ArrayList list) {
            this.list = list;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Ready) {
                    return this.list.equals(((Ready) obj).list);
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Uses the list's hash, which depends on element order, matching the order-sensitive
            // equals.
            return this.list.hashCode();
        }

        @Override
        public final String toString() {
            return "Ready(list=" + this.list + ")";
        }
    }
}
