/*
 * Models a purchase as one of two nested types: the singleton None, or Subscription carrying an
 * id. Each nested type equals only instances of its own class. A nested None therefore never
 * equals the top-level RevenueCatPurchase$None, even though their fields, hashes and strings
 * match.
 */
package trucker.feature.revenue.cat.model;

public interface RevenueCatPurchase {

    public static final class None implements RevenueCatPurchase {
        public static final None INSTANCE = new None();

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Any None counts as equal, not just INSTANCE.
            return obj instanceof None;
        }

        public final int hashCode() {
            // A constant hash stays consistent with equals, because every None is equal to every
            // other.
            return 702059970;
        }

        public final String toString() {
            return "None";
        }
    }

    public static final class Subscription implements RevenueCatPurchase {
        public final String subscriptionId;

        public Subscription(String str) {
            // A null id is accepted here, but equals and hashCode dereference it and throw
            // NullPointerException.
            this.subscriptionId = str;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Subscription)) {
                return false;
            }
            // Two subscriptions are equal exactly when their ids are equal strings.
            return this.subscriptionId.equals(((Subscription) obj).subscriptionId);
        }

        public final int hashCode() {
            return this.subscriptionId.hashCode();
        }

        public final String toString() {
            // An id of abc yields Subscription(subscriptionId=abc).
            return "Subscription(subscriptionId=" + this.subscriptionId + ")";
        }
    }
}
