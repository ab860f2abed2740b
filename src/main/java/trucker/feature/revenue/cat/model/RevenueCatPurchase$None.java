/*
 * A singleton purchase state meaning no purchase. It equals any instance of its own class, and its
 * hash is a constant.
 */
package trucker.feature.revenue.cat.model;

public final class RevenueCatPurchase$None implements RevenueCatPurchase {
    public static final RevenueCatPurchase$None INSTANCE = new RevenueCatPurchase$None();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof RevenueCatPurchase$None;
    }

    public final int hashCode() {
        // All instances are equal, so a fixed hash keeps hashCode consistent with equals.
        return 702059970;
    }

    public final String toString() {
        return "None";
    }
}
