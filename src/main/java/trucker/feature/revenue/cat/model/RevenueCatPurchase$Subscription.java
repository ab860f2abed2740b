/*
 * A purchase state that carries a subscription id and is compared and hashed by that id alone.
 */
package trucker.feature.revenue.cat.model;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

public final class RevenueCatPurchase$Subscription implements RevenueCatPurchase {
    public final String subscriptionId;

    public RevenueCatPurchase$Subscription(String str) {
        // The id is stored without a check; a null id makes equals and hashCode throw
        // NullPointerException.
        this.subscriptionId = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RevenueCatPurchase$Subscription)) {
            return false;
        }
        return this.subscriptionId.equals(((RevenueCatPurchase$Subscription) obj).subscriptionId);
    }

    public final int hashCode() {
        return this.subscriptionId.hashCode();
    }

    public final String toString() {
        // Joins the three parts, so an id of abc prints as Subscription(subscriptionId=abc).
        return ObjectListKt$$ExternalSyntheticOutline0.m("Subscription(subscriptionId=", this.subscriptionId, ")");
    }
}
